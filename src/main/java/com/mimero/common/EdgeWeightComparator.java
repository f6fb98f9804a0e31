package com.mimero.common;

import java.util.Comparator;

public class EdgeWeightComparator implements Comparator<Edge> 
{
	@Override
	public int compare(Edge x, Edge y) 
	{
		// Sorts ascending by weight, as NodeWeightComparator does by prize.
		if (x.getWeight() < y.getWeight())
			return -1;
		if (x.getWeight() > y.getWeight())
			return 1;
		return 0; 
	}
}
