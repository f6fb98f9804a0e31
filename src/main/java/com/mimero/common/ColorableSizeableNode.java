/*
 * SizeableNode with an int color: constructors without a color leave it at 0, the four-argument
 * constructor also passes size to the superclass, and the copy constructor lets the superclass
 * copy its fields before copying color; toString appends the color to the superclass text.
 */
package com.mimero.common;

public class ColorableSizeableNode extends SizeableNode {
	int color;

	public ColorableSizeableNode(int id) {
		super(id);
	}
	
	public ColorableSizeableNode(int id, double p) {
		super(id, p);
	}

	public ColorableSizeableNode(int id, int c, double p) {
		super(id, p);
		this.color = c;
	}
	
	public ColorableSizeableNode(int id, int c, double p, int size) {
		super(id, p, size);
		this.color = c;
	}

	public ColorableSizeableNode(ColorableSizeableNode node) {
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
		return super.toString() + "  Color: " + this.color;
	}
}
