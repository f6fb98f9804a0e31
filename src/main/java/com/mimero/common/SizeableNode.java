package com.mimero.common;

/**
 * A node that may stand for several original nodes; size counts them and is 1 unless given.
 */
public class SizeableNode extends Node {
	protected int size = 1;

	public SizeableNode(int id) {
		super(id);
	}

	public SizeableNode(int id, double p) {
		super(id, p);
	}

	public SizeableNode(int id, double p, int size) {
		super(id, p);
		this.size = size;
	}

	public SizeableNode(SizeableNode node) {
		super(node);
		this.size = node.size;
	}

	public int getSize() {
		return this.size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	@Override
	public String toString() {
		return super.toString() + "  Size: " + this.size;
	}
}
