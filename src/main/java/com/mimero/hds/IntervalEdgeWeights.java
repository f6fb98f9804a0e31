/*
 * Pairs a timestamp interval with one edge array whose weights belong to that interval, the
 * element type the interval generators yield.
 */
package com.mimero.hds;

import com.mimero.common.Edge;

public class IntervalEdgeWeights {

    Interval interval;
    Edge[] edges;
    
    public IntervalEdgeWeights(int start, int end, Edge[] edges) {
        this.interval = new Interval(start, end);
        this.edges = edges;
    }
    
    public IntervalEdgeWeights(Interval interval, Edge[] edges) {
        this.interval = interval;
        this.edges = edges;
    }
}
