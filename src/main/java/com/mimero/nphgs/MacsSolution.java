package com.mimero.nphgs;

import java.util.ArrayList;

/**
 * Class which represents a MACS (Most Anomalous Connected Subgraph) solution.
 */
public class MacsSolution {
	
	private ArrayList<Integer> nodes;
	private double anomalyScore;
	
	/**
	 * Constructor
	 * @param nodes Set of nodes associated with the solution
	 * @param anomalyScore Anomaly score of the solution.
	 */
	public MacsSolution(ArrayList<Integer> nodes, double anomalyScore){
		// The list is stored by reference, so later changes made through the caller's list show up
		// in getNodes and toString.
		this.nodes = nodes;
		this.anomalyScore = anomalyScore;
	}
	
	/**
	 * Outputs a String description of the solution.
	 */
	@Override
	public String toString(){
		String s = "Anomaly Score: " + getAnomalyScore() + "\n";
		String nodeStr = "";
		for(int u : nodes){
			if(nodeStr.length() == 0){
				nodeStr += "Nodes : [ " + u;
			} else {
				nodeStr += ", " + u;
			}
		}
		// With an empty node list the "Nodes : [" prefix is never written, so the second line is
		// just " ]".
		nodeStr += " ]";
		
		s += nodeStr;
		return s;
	}

	/**
	 * @return the nodes
	 */
	public ArrayList<Integer> getNodes() {
		return nodes;
	}

	/**
	 * @return the anomalyScore
	 */
	public double getAnomalyScore() {
		return anomalyScore;
	}
}
