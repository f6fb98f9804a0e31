package com.mimero.hds;

import com.mimero.common.Edge;

import java.util.ArrayList;

/**
 * 
 * HDS node solution object
 * 
 *
 */
public class NodeHdsSolution {
	
	/**
	 * List with the edges part of the solution
	 */
	ArrayList<Edge> edges;
	
	/**
	 * Score of the solution
	 */
	double score;
	
	/**
	 * Interval of the solution
	 */
	Interval interval;
	
	/**
	 * Constructor
	 */
	public NodeHdsSolution(ArrayList<Edge> e, Interval i, double s) {
		// Keeps the given list itself rather than a copy, so later changes to it show here.
		edges = e;
		interval = i;
		score = s;
	}

}
