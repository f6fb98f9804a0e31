package com.mimero.nphgs;

/**
 * Indicates a [u,C,U] state: node, colorset and number of anomalous nodes. leftChild and rightChild
 * are set to null when u was the initial leaf.
 * 
 */
public class CopyOfColorCodingState {

	/**
	 * Reference to a sub-state: node, colorset and anomalous count, the keys into the table.
	 */
	class ColorCodingChild {
		int colorset;
		int anomalousCount;
		int node;
	}
	
	/**
	 * The anomaly score for this state
	 */
	double anomalyScore = 0;

	/**
	 * Pointer to left subtree that leads to this solution. This is NOT set 
	 * if the one node is in a colorset by itself
	 */
	ColorCodingChild leftChild;

	/**
	 * Pointer to right subtree that leads to this solution. This is NOT set
	 * if the one node is in a colorset by itself
	 */
	ColorCodingChild rightChild = null;

	public CopyOfColorCodingState() {
		leftChild = null;
	}

	/**
	 * The left child is the root node itself with its part of the colorset. An existing child
	 * object is overwritten in place when a better split is found.
	 */
	public void setLeftChild(int u, int C, int U) {
		if(leftChild==null) {
			leftChild = new ColorCodingChild();
		}
		leftChild.node = u;
		leftChild.colorset = C;
		leftChild.anomalousCount = U;
	}
	
	/**
	 * The right child is the neighbor hung below the root, joined by the edge that recovery adds.
	 */
	public void setRightChild(int u, int C, int U) {
		if(rightChild==null) {
			rightChild = new ColorCodingChild();
		}
		rightChild.node = u;
		rightChild.colorset = C;
		rightChild.anomalousCount = U;
	}

	public ColorCodingChild getLeftChild() {
		return leftChild;
	}

	public ColorCodingChild getRightChild() {
		return rightChild;
	}

}
