/*
 * Splits a timestamp range at its midpoint, first recurses into each half longer than two
 * timestamps, and then yields the intervals that cross the midpoint. Each crossing interval is the
 * sum of two pieces read from the shared intervalWeightsMap, either a suffix of the lower half
 * plus the whole upper half or the whole lower half plus a prefix of the upper half, and is stored
 * back in the map. The pieces must be cached before they are read, which main arranges by first
 * running a BinaryIntervalGenerator and passing its map on. Traversal state lives in generator
 * fields, so each iterator() call resumes the same walk.
 */
package com.mimero.hds;

import com.mimero.common.Edge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class IntraBinaryIntervalGenerator extends IntervalGenerator implements Iterable<IntervalEdgeWeights> {

    /**
     * Next split index for this level's own intervals; -1 until both halves are drained.
     */
    int intervalIndex = -1;
    
    public IntraBinaryIntervalGenerator(List<Edge[]> list) {
        this(list, new HashMap<Interval, Edge[]>());
    }

    public IntraBinaryIntervalGenerator(List<Edge[]> list, HashMap<Interval, Edge[]> intervalWeightsMap) {
        super(list, intervalWeightsMap);
        // With two timestamps or fewer iteration starts empty.
        if (list.size() <= 2) {
            hasNext = false;
        }
    }

    /**
     * Called only for halves longer than two timestamps, so hasNext keeps the true set by the base
     * constructor.
     */
    private IntraBinaryIntervalGenerator(int start, int end, List<Edge[]> list, HashMap<Interval, Edge[]> intervalWeightsMap) {
        super(start, end, list, intervalWeightsMap);
    }

    @Override
    public Iterator<IntervalEdgeWeights> iterator() {
        return new Iterator<IntervalEdgeWeights>() {

            @Override
            public boolean hasNext() {
                return hasNext;
            }

            @Override
            public IntervalEdgeWeights next() {
                // Lower half [s, half] holds floor(len/2) timestamps and the upper half the rest:
                // [0,7] gives [0,3] and [4,7], [0,2] gives [0,0] and [1,2].
                int halfLength = (interval.end - interval.start + 1) / 2 - 1;
                int half = interval.start + halfLength;
                
                // The lower half is drained first, then the upper, and only then this level's own
                // intervals; a fresh iterator is made on each call but reads the half's own
                // hasNext field, so a drained half is passed over.
                if (half - interval.start + 1 > 2) {
                    if (lowerHalf == null) {
                        lowerHalf = new IntraBinaryIntervalGenerator(interval.start, half, edgesByTimestamp, intervalWeightsMap);
                    }
                    
                    Iterator<IntervalEdgeWeights> iterator = lowerHalf.iterator();
                    if (iterator.hasNext()) {
                        return iterator.next();
                    }
                }
                
                if (interval.end - (half + 1) + 1 > 2) {
                    if (upperHalf == null) {
                        upperHalf = new IntraBinaryIntervalGenerator(half + 1, interval.end,
                                edgesByTimestamp, intervalWeightsMap);
                    }
                    
                    Iterator<IntervalEdgeWeights> iterator = upperHalf.iterator();
                    if (iterator.hasNext()) {
                        return iterator.next();
                    }
                }


                // Starting one past start means the full range [s, e] is never yielded.
                if (intervalIndex < 0) {
                    intervalIndex = interval.start + 1;
                }
                
                Edge[] weightsHalfToEnd = intervalWeightsMap.get(new Interval(half + 1, interval.end));
                
                // Phase one, index s+1 to half: [index, e] = [index, half] + [half+1, e], giving
                // [1,7], [2,7], [3,7] for [0,7].
                if (intervalIndex < half + 1) {
                    Edge[] weightsRest = intervalWeightsMap.get(new Interval(intervalIndex, half));
                    Edge[] totalWeights = addWeights(weightsRest, weightsHalfToEnd);
                    Interval newInterval = new Interval(intervalIndex, interval.end);
                    intervalWeightsMap.put(newInterval, totalWeights);
                    ++intervalIndex;
                    return new IntervalEdgeWeights(newInterval, totalWeights);
                }
                
                Edge[] weightsStartToHalf = intervalWeightsMap.get(new Interval(interval.start, half));
                // Phase two, index half+1 to e-1: [s, index] = [s, half] + [half+1, index], giving
                // [0,4], [0,5], [0,6] for [0,7]; reaching e ends this generator.
                if (intervalIndex < interval.end) {
                    Edge[] weightsRest = intervalWeightsMap.get(new Interval(half + 1, intervalIndex));
                    Edge[] totalWeights = addWeights(weightsStartToHalf, weightsRest);
                    Interval newInterval = new Interval(interval.start, intervalIndex);
                    intervalWeightsMap.put(newInterval, totalWeights);
                    ++intervalIndex;
                    hasNext = intervalIndex != interval.end;
                    return new IntervalEdgeWeights(newInterval, totalWeights);
                }
                
                // Reached when next() is called after the generator is exhausted.
                return null;
            }
        };
    }

    /**
     * Eight identical timestamps of ten edges; with the binary generator's map passed on, the
     * intra generator yields [1,3], [0,2], [5,7], [4,6], then [1,7] to [3,7] and [0,4] to [0,6].
     */
    public static void main(String[] args) {
        ArrayList<Edge[]> weights = new ArrayList<>();
        
        for (int i = 0; i < 8; ++i) {
            Edge[] edges = new Edge[10];
            for (int j = 0; j < 10; ++j) {
                edges[j] = new Edge(j, j + 1, j);
            }
            weights.add(edges);
        }
        
        BinaryIntervalGenerator binGenerator = new BinaryIntervalGenerator(weights);
        System.out.println("From the binary generator:");
        for (IntervalEdgeWeights intervalWeights : binGenerator) {
            System.out.println(intervalWeights.interval);
        }
        IntraBinaryIntervalGenerator generator = new IntraBinaryIntervalGenerator(weights,
                binGenerator.intervalWeightsMap);
        System.out.println("From the intra binary generator:");
        for (IntervalEdgeWeights intervalWeights : generator) {
            System.out.println(intervalWeights.interval);
        }
        System.out.println("All done");
    }
}
