/*
 * Holds one result tree: its root node, the list of edges it uses, its prize (the net worth) and a
 * total edge weight. ColorCoding builds one with a root and net worth, then traverseStateData
 * appends the tree's edges to the list that getEdges returns.
 */
package com.mimero.budgeted.steiner;

import com.mimero.common.Edge;

import java.util.ArrayList;

public class BudgetedSolution {
	private ArrayList<Edge> edges;
	private int root;
	double prize;
	double weight;

	public BudgetedSolution() {
		root = 0;
		edges = new ArrayList<Edge>();
		prize = 0;
		weight = 0;
	}

	public BudgetedSolution(int rootToSet) {
		root = rootToSet;
		edges = new ArrayList<Edge>();
		prize = 0;
		weight = 0;
	}

	public BudgetedSolution(int rootToSet, double netWorthToSet) {
		edges = new ArrayList<Edge>();
		root = rootToSet;
		prize = netWorthToSet;
		weight = 0;
	}

	/**
	 * The list is kept as passed in, and weight is summed from it only here; edges appended later
	 * through getEdges leave weight unchanged.
	 */
	public BudgetedSolution(int rootToSet, ArrayList<Edge> edgesToSet, double netWorthToSet) {
		root = rootToSet;
		edges = edgesToSet;
		prize = netWorthToSet;
		for (Edge e : edges) {
			weight += e.getWeight();
		}
	}

	@Override
	public String toString() {
		String s = "Root: " + this.getRoot() + "\n";
		s += "Net worth: " + this.getPrize() + "\n";
		String edgeStr = "";
		for (Edge e : this.getEdges()) {
			if (edgeStr.length() == 0) {
				edgeStr += "Edges : [ " + e.toString();
			} else {
				edgeStr += ", " + e.toString();
			}
		}
		if (edgeStr.length() > 0) {
			edgeStr += " ]";
			s += edgeStr + "\n";
		} else {
			s += "Edges: []";
		}
		return s;
	}

	public double getPrize() {
		return prize;
	}

	public double getWeight() {
		return weight;
	}

	public void setPrize(double prizeToSet) {
		prize = prizeToSet;
	}

	/**
	 * Returns the live list, not a copy, so callers can add edges in place.
	 */
	public ArrayList<Edge> getEdges() {
		return edges;
	}

	public int getRoot() {
		return root;
	}

}
