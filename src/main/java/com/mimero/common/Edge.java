/*
 * Holds an edge as two endpoint ids and a weight. The copy constructor copies all three fields,
 * and setWeight is the only public method that changes an edge after it is built.
 */
package com.mimero.common;

/**
 * An undirected edge between u and v with a weight (0.0 unless given).
 */
public class Edge {
	protected int u;
	protected int v;
	protected double weight;

	/**
	 * The weight keeps Java's default of 0.0.
	 */
	public Edge(int u, int v) {
		this.u = u;
		this.v = v;
	}

	public Edge(int u, int v, double weight) {
		this.u = u;
		this.v = v;
		this.weight = weight;
	}

	public Edge(Edge edge) {
		this.u = edge.u;
		this.v = edge.v;
		this.weight = edge.weight;
	}

	public int getU() {
		return this.u;
	}

	public int getV() {
		return this.v;
	}

	public double getWeight() {
		return this.weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	@Override
	public String toString() {
		return "(" + this.u + ", " + this.v + ")  Weight: " + this.weight;
	}
}
