/*
 * Table entry for ColorCoding's dynamic program. netWorth is the best worth found for one node and
 * color-set mask; leftChild points to the same node under a smaller mask, and rightChild, when
 * present, to the attached neighbor and its mask.
 */
package com.mimero.pcst;

public class ColorCodingState {
    double netWorth;

    class ColorCodingChild {
        int node, colorset;
    }


    public ColorCodingChild leftChild, rightChild;

    public ColorCodingState() {
        netWorth = 0.0;
        leftChild = null;
        rightChild = null;
    }

    public void setLeftChild(int node, int color) {
        if (leftChild == null) {
            leftChild = new ColorCodingChild();
        }
        leftChild.node = node;
        leftChild.colorset = color;
    }

    /**
     * Reuses the existing child object, so a later call overwrites the earlier neighbor.
     */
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
