/*
 * One cell of explorationStep's table: the best net worth found for a node, color set and budget,
 * plus links to the two cells it was built from. Both links stay null for seeded single-color
 * cells and for cells where no combination beat 0, which is where traverseStateData stops.
 */
package com.mimero.budgeted.steiner;

public class ColorCodingState {
	double netWorth;
	public ColorCodingChild leftChild;
	public ColorCodingChild rightChild;

	/**
	 * Coordinates of another cell: the node whose table it is in, the color-set row and the budget
	 * column.
	 */
	class ColorCodingChild {
		int colorset;
		int budget;
		int node;
	}

	public ColorCodingState() {
		netWorth = 0.0;
		rightChild = null;
		leftChild = null;
	}

	/**
	 * Reuses an existing child object and overwrites its fields, so each better combination
	 * replaces the previous one.
	 */
	public void setLeftChild(int node, int color, int budget) {
		if (leftChild == null) {
			leftChild = new ColorCodingChild();
		}
		leftChild.node = node;
		leftChild.colorset = color;
		leftChild.budget = budget;
	}

	public void setRightChild(int node, int color, int budget) {
		if (rightChild == null) {
			rightChild = new ColorCodingChild();
		}
		rightChild.node = node;
		rightChild.colorset = color;
		rightChild.budget = budget;
	}

	public ColorCodingChild getLeftChild() {
		return leftChild;
	}

	public ColorCodingChild getRightChild() {
		return rightChild;
	}
}
