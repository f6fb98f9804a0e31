/*
 * One cell of the color-coding table: the best net worth for a node and color set, with links to
 * the cells it was built from.
 */
package com.mimero.nphgs;

public class ColorCodingState {
    double netWorth = 0;
    public ColorCodingChild leftChild;
    public ColorCodingChild rightChild = null;

    class ColorCodingChild{
        int colorset;
        int node;
    }

    public ColorCodingState(){
        leftChild = null;
    }

    /**
     * Reuses an existing child object, so a later call overwrites the earlier link in place.
     */
    public void setLeftChild( int node, int colorset){
        if( leftChild == null)
            leftChild = new ColorCodingChild();
        leftChild.node = node;
        leftChild.colorset = colorset;
    }

    public void setRightChild( int node, int colorset){
        if( rightChild == null)
            rightChild = new ColorCodingChild();
        rightChild.node = node;
        rightChild.colorset = colorset;
    }

    public ColorCodingChild getLeftChild() {
        return leftChild;
    }

    public ColorCodingChild getRightChild() {
        return rightChild;
    }
}
