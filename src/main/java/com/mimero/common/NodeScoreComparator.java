/*
 * Orders nodes ascending by prize divided by the square root of size, so sorting puts the lowest
 * score first.
 */
package com.mimero.common;

import java.util.Comparator;

public class NodeScoreComparator
	implements Comparator<ColorableSizeableNode> 
{
	@Override
	public int compare(ColorableSizeableNode x, ColorableSizeableNode y) 
	{
		// For example, prize 8 with size 4 scores 8/2 = 4.
		double xScore = x.getPrize()/ Math.sqrt(x.getSize());
		double yScore = y.getPrize()/ Math.sqrt(y.getSize());
		
		if (xScore < yScore)
			return -1;
		if (xScore > yScore)
			return 1;
		return 0; 
	}
}
