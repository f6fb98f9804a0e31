package com.mimero.nphgs;

import com.mimero.common.Graph;

public class PSS {
	
	/**
	 * Calculates the Positive Elevated Mean (PEM) for a set of nodes.
	 * @param nodes nodes in given subset.
	 * @return Positive Elevated Mean for a set of nodes.
	 */
	public static double positiveElevatedMean(Graph G, Iterable<Integer> nodes){
		int setSize = 0;
		double weight = 0;
		
		for(int u : nodes){
			weight += G.getPrize(u);
			setSize++;
		}
		
		// The sum of prizes is divided by the square root of the count. For example, four prizes
		// of 2 give 8 / 2 = 4.
		return weight/Math.sqrt(setSize);
	}
}
