/*
 * Node with an int color: the two-argument constructor leaves color at 0, and the copy constructor
 * lets the superclass copy its fields before copying the color.
 */
package com.mimero.common;

public class ColorableNode extends Node {
	int color;

	public ColorableNode(int id, double p) {
		super(id, p);
	}

	public ColorableNode(int id, int c, double p) {
		super(id, p);
		this.color = c;
	}

	public ColorableNode(ColorableNode node) {
		super(node);
		this.color = node.color;
	}

	public int getColor() {
		return this.color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	@Override
	public String toString() {
		return "Id: " + this.id + "  Prize: " + this.prize + "  Color: "
				+ this.color;
	}
}
