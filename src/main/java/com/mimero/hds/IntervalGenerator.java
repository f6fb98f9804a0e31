/*
 * Base for generators that walk sub-intervals of a timestamp sequence, where each timestamp holds
 * one edge array, and yield each interval with its summed edge weights. Weights of intervals
 * already built are kept in intervalWeightsMap keyed by Interval, and subclasses derive new
 * intervals from cached ones by adding or subtracting arrays index by index. The base iterator
 * throws, so each subclass supplies its own traversal.
 */
package com.mimero.hds;

import com.mimero.common.Edge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class IntervalGenerator implements Iterable<IntervalEdgeWeights> {

    List<Edge[]> edgesByTimestamp;
    protected Interval interval;
    /**
     * Cache from interval to summed weights; the constructors that take a map store it as given,
     * so generators built with the same map read and write the same entries.
     */
    public HashMap<Interval, Edge[]> intervalWeightsMap;
    /**
     * Generators for the two halves of this interval, created lazily by a subclass and null until
     * then.
     */
    protected IntervalGenerator lowerHalf;
    protected IntervalGenerator upperHalf;

    /**
     * Read by subclass iterators; every constructor sets it true and subclasses clear it when they
     * run out.
     */
    boolean hasNext;
    
    public IntervalGenerator(List<Edge[]> edgesByTimestamp) {
        this.edgesByTimestamp = edgesByTimestamp;
        // Covers every timestamp, so a list of 10 gives [0, 9].
        this.interval = new Interval(0, edgesByTimestamp.size() - 1);    
        intervalWeightsMap = new HashMap<>();
        upperHalf = null;
        lowerHalf = null;
        hasNext = true;
    }

    public IntervalGenerator(List<Edge[]> list, HashMap<Interval, Edge[]> intervalWeightsMap) {
        this.edgesByTimestamp = list;
        this.interval = new Interval(0, list.size() - 1);
        this.intervalWeightsMap = intervalWeightsMap;
        this.upperHalf = null;
        this.lowerHalf = null;
        hasNext = true;
    }

    protected IntervalGenerator(int start, int end, List<Edge[]> list, HashMap<Interval, Edge[]> intervalWeightsMap) {
        this.edgesByTimestamp = list;
        assert start >= 0 && start <= end && end < list.size();
        this.interval = new Interval(start, end);
        this.intervalWeightsMap = intervalWeightsMap;
        this.upperHalf = null;
        this.lowerHalf = null;
        hasNext = true;
    }

    /**
     * Returns new edges built from ew1, each weighted by the sum at the same index: weights 2 and
     * 3 give 5; ew2 must be at least as long as ew1 and aligned by edge index.
     */
    protected Edge[] addWeights(Edge[] ew1, Edge[] ew2) {
        Edge[] sumEdges = new Edge[ew1.length];
        for (int i = 0; i < sumEdges.length; ++i) {
            Edge e = new Edge(ew1[i]);
            e.setWeight(ew1[i].getWeight() + ew2[i].getWeight());
            sumEdges[i] = e;
        }
        return sumEdges;
    }

    /**
     * Index-wise difference used to turn two prefix sums into one interval, e.g. [0,5] minus [0,2]
     * gives [3,5], and a weight 9 minus 4 gives 5.
     */
    protected Edge[] subtractWeights(Edge[] minuend, Edge[] subtrahend) {
        Edge[] differenceEdges = new Edge[minuend.length];
        for (int i = 0; i < differenceEdges.length; ++i) {
            Edge e = new Edge(minuend[i]);
            e.setWeight(minuend[i].getWeight() - subtrahend[i].getWeight());
            differenceEdges[i] = e;
        }
        return differenceEdges;
    }
    
    @Override
    public Iterator<IntervalEdgeWeights> iterator() {
        // Subclasses override this; the base class defines no traversal of its own.
        throw new UnsupportedOperationException();
    }

}
