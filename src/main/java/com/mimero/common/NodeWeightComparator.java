/*
 * Orders nodes by ascending prize, so sorting puts the smallest prize first.
 */
package com.mimero.common;

import java.util.Comparator;

public class NodeWeightComparator implements Comparator<Node> 
{
	@Override
	public int compare(Node x, Node y) 
	{
		
		if (x.getPrize() < y.getPrize())
			return -1;
		if (x.getPrize() > y.getPrize())
			return 1;
		return 0; 
	}
}
