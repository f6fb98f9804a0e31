/*
 * Holds a node as an id and a prize. The copy constructor takes both fields, and setPrize is the
 * only public method that changes a node after it is built.
 */
package com.mimero.common;

/**
 * A graph node: its id and its prize (0.0 unless given).
 */
public class Node {
	protected int id;
	protected double prize;

	/**
	 * The prize keeps Java's default of 0.0.
	 */
	public Node(int id) {
		this.id = id;
	}

	public Node(int id, double p) {
		this.id = id;
		this.prize = p;
	}

	public Node(Node node) {
		this.id = node.id;
		this.prize = node.prize;
	}

	public int getId() {
		return this.id;
	}

	public double getPrize() {
		return this.prize;
	}

	public void setPrize(double prize) {
		this.prize = prize;
	}

	@Override
	public String toString() {
		return "Id: " + this.id + "  Prize: " + this.prize;
	}
}
