/*
 * Pairs a timestamp interval with an array of nodes; the two constructors differ only in whether
 * the interval is given whole or as start and end.
 */
package com.mimero.hds;

import com.mimero.common.Node;

public class IntervalNodePrizes {

    Interval interval;
    Node[] nodes;
    
    public IntervalNodePrizes(int start, int end, Node[] nodes) {
        this.interval = new Interval(start, end);
        this.nodes = nodes;
    }
    
    public IntervalNodePrizes(Interval interval, Node[] nodes) {
        this.interval = interval;
        this.nodes = nodes;
    }
}
