package com.mimero.nphgs;

import com.mimero.common.ColorableGraph;
import com.mimero.common.Graph;

public class NPSS {

	/**
	 * Berk-Jones objective function for a set of nodes.
	 * @param G
	 * @param nodes
	 * @param alpha
	 * @return weight of the nodes
	 */
	public static double BJ(Graph G, Iterable<Integer> nodes, double alpha){
		int setSize = 0;
		int anomalousCount = 0;
		
		for(Integer u : nodes){
			setSize++;
			// A node counts as anomalous when its prize is at most alpha, so a prize equal to
			// alpha is counted.
			if(G.getNodeData(u).getPrize() <= alpha) anomalousCount++;
		}
		
		// Example: 3 of 4 nodes at or below alpha 0.5 give a = 0.75, KL ≈ 0.131 and a score ≈
		// 0.523.
		return setSize * KL((double)anomalousCount/setSize, alpha);
	}
	
	/**
	 * Berk-Jones objective function from precomputed counts.
	 * @param alpha
	 * @param anomalousCount
	 * @param setSize
	 * @return weight of the nodes
	 */
	public static double BJ(double alpha, int anomalousCount, int setSize){
		
		return setSize * KL((double)anomalousCount/setSize, alpha);
	}
	
	public static double KL(double a, double b){
		// These asserts are checked only when the JVM runs with assertions enabled.
		assert a >= 0.0 && a <= 1.0;
		assert b > 0.0 && b < 1.0;
		
		// The end points are handled on their own because the general formula would evaluate 0 *
		// log(0), which is NaN in Java.
		if(a == 0.0) return Math.log(1.0/(1 - b));
		if(a == 1.0) return Math.log(1.0/b);
		return a * Math.log(a/b) + (1-a) * Math.log((1-a)/(1-b));
	}
	
	/**
	 * Berk-Jones objective function for an array of nodes.
	 * @param G
	 * @param nodes
	 * @param alpha
	 * @return score
	 */
	public static double BJ(ColorableGraph G, Integer[] nodes, double alpha){
		int setSize = 0;
		int anomalousCount = 0;
		
		for(Integer u : nodes){
			setSize++;
			if(G.getNodeData(u).getPrize() <= alpha) anomalousCount++;
		}
		
		return setSize * KL((double)anomalousCount/setSize, alpha);
	}
}
