/*
 * Holds one dynamic-programming table entry: a net worth plus up to two child references, each
 * pairing a node with a color-set bitmask. The children are created on the first set call and
 * overwritten in place afterwards.
 */
package com.mimero.nphgs;

public class SizeableColorCodingState {
	double netWorth;
	int realSize;

	class ColorCodingChild {
		int node, colorset;
	}
	public ColorCodingChild leftChild, rightChild;
	public SizeableColorCodingState() {
		netWorth = 0.0;
		leftChild = null;
		rightChild = null;
	}
	/**
	 * Reuses the existing child object, so a second call replaces the earlier node and color set
	 * rather than adding one.
	 */
	public void setLeftChild(int node, int color) {
		if (leftChild == null) {
			leftChild = new ColorCodingChild();
		}
		leftChild.node = node;
		leftChild.colorset = color;
	}
	public void setRightChild(int node, int color) {
		if (rightChild == null) {
			rightChild = new ColorCodingChild();
		}
		rightChild.node = node;
		rightChild.colorset = color;
	}
	public ColorCodingChild getLeftChild() {
		return leftChild;
	}
	public ColorCodingChild getRightChild() {
		return rightChild;
	}
}
