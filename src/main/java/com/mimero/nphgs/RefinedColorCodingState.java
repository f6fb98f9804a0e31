package com.mimero.nphgs;

/**
 * There is an instance of this object for each partial solution in color coding.
 *
 * <p>Note that the combination of the value of netWorth, left-son and/or right-son
 * is unique for a color coding state.
 *
 */
public class RefinedColorCodingState{
    /** Weight of the heaviest subtree inside the corresponding partial solution */
	double netWorth = 0;
	/** Number of original nodes covered by the partial solution */
	int realSize;

    /** Best state to visit of the left son in a node, {@code null} if not defined. */
    public ColorCodingChild leftChild;
    /** Best subset of colors to visit of the right son in a node, {@code null} if not defined. */
    public ColorCodingChild rightChild = null;

    /**
     * Inner, non-static class, so each child keeps a reference to its enclosing state.
     */
    class ColorCodingChild{
        /** Node to move to. */
        int node;
        /** Color subset to move to. */
        int colorset;
    }

    /**
     * Object constructor. The value of left-child is set to null.
     */
    public RefinedColorCodingState(){
        leftChild = null;
    }

    /**
     * Sets the left son for the given state.
     *
     * @param node identifier of the node of the left son.
     * @param color color subset of the left son.
     */
    public void setLeftChild(int node, int color){
        // An existing child object is reused and overwritten in place, so a reference taken
        // earlier through getLeftChild sees the new values.
        if (leftChild == null)
            leftChild = new ColorCodingChild();
        leftChild.node = node;
        leftChild.colorset = color;
    }

    /**
     * Sets the right son for the given state.
     *
     * @param node identifier of the node of the right son.
     * @param color color subset of the right son.
     */
    public void setRightChild(int node, int color){
        // Same reuse as setLeftChild, so the right child is overwritten in place when a better
        // split is found.
        if (rightChild == null)
            rightChild = new ColorCodingChild();
        rightChild.node = node;
        rightChild.colorset = color;
    }

    /**
     * Returns the left son of the given state.
     *
     * @return left son of the given state.
     */
    public ColorCodingChild getLeftChild(){
        // Returns the live child object, not a copy.
        return leftChild;
    }

    /**
     * Returns the right son of the given state.
     *
     * @return right son of the given state.
     */
    public ColorCodingChild getRightChild(){
        return rightChild;
    }
}
