/*
 * Yields the weights of every short interval, of length one up to floor(log2 T) for T timestamps,
 * each computed as the difference of two prefix sums held in the shared intervalWeightsMap.
 * Intervals already cached are skipped, except the final one, which is yielded even when cached so
 * the generator can mark itself finished on a returned element. Each computed interval is stored
 * back in the map. The scan position lives in the fields startIndex and endIndex, so successive
 * next() calls and fresh iterators continue one scan.
 */
package com.mimero.hds;

import com.mimero.common.Edge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LogarithmicIntervalGenerator extends IntervalGenerator implements Iterable<IntervalEdgeWeights>{

    /**
     * Start and end of the interval under examination; -1 until the first next() call.
     */
    int startIndex = -1;
    int endIndex = -1;
        
    public LogarithmicIntervalGenerator(List<Edge[]> list) {
        this(list, new HashMap<Interval, Edge[]>());
    }

    public LogarithmicIntervalGenerator(List<Edge[]> list, HashMap<Interval, Edge[]> intervalWeightsMap) {
        super(list, intervalWeightsMap);
        // With two timestamps or fewer iteration starts empty.
        if (list.size() <= 2) {
            this.hasNext = false;
        }
            
    }
    
    private LogarithmicIntervalGenerator(int start, int end, List<Edge[]> list, HashMap<Interval, Edge[]> intervalWeightsMap) {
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
                // logT = floor(log2 T), at least 1: 10 timestamps give 3, 5 give 2.
                int logT = (int) (Math.log(edgesByTimestamp.size()) / Math.log(2));
                if (logT == 0) {
                    logT = 1;
                }

                if (startIndex < 0) {
                    startIndex = endIndex = 0;
                }

                // Starts run from 0 to T - logT and ends from start to start + logT - 1; with T =
                // 10 this covers [s,s], [s,s+1], [s,s+2] for s up to 7, finishing at [7,9].
                while (startIndex < edgesByTimestamp.size() - logT + 1) {
                    while (endIndex < startIndex + logT) {
                        // Computes when the interval is not cached, or when it is the final one,
                        // so the call that ends iteration still returns an element.
                        if (!intervalWeightsMap.containsKey(new Interval(startIndex, endIndex)) ||
                            (endIndex + 1 == startIndex + logT && startIndex + 1 == edgesByTimestamp.size() - logT + 1)) {
                            // Weights of the new interval as the difference of two prefix intervals
                            Interval newInterval = new Interval(startIndex, endIndex);
                            // Both prefixes [0, end] and [0, start-1] must be cached, e.g. [3,5] =
                            // [0,5] - [0,2].
                            Edge[] totalWeights = subtractWeights(intervalWeightsMap.get(new Interval(0, endIndex)),
                                    intervalWeightsMap.get(new Interval(0, startIndex - 1)));
                            intervalWeightsMap.put(newInterval, totalWeights);
                            // Advancing before returning lets the next call resume at the
                            // following end.
                            ++endIndex;
                            
                            if (endIndex == startIndex + logT && startIndex + 1 == edgesByTimestamp.size() - logT + 1) {
                                hasNext = false;
                            }
                            return new IntervalEdgeWeights(newInterval, totalWeights);
                        }
                        ++endIndex;
                    }

                    // All ends for this start are done; the next start begins with a one-timestamp
                    // interval.
                    ++startIndex;
                    endIndex = startIndex;
                }
                
                // Reached when next() is called after iteration has finished.
                return null;
            }
        };
    }

    /**
     * Only one timestamp is built, so the intra and logarithmic generators both start with hasNext
     * false and print no intervals.
     */
    public static void main(String[] args) {
        ArrayList<Edge[]> weights = new ArrayList<>();

        for (int i = 0; i < 1; ++i) {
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
        IntraBinaryIntervalGenerator intraGenerator = new IntraBinaryIntervalGenerator(weights,
                binGenerator.intervalWeightsMap);
        System.out.println("From the intra binary generator:");
        for (IntervalEdgeWeights intervalWeights : intraGenerator) {
            System.out.println(intervalWeights.interval);
        }
        LogarithmicIntervalGenerator generator = new LogarithmicIntervalGenerator(weights,
                binGenerator.intervalWeightsMap);
        System.out.println("From the log generator:");
        for (IntervalEdgeWeights intervalWeights : generator) {
            System.out.println(intervalWeights.interval);
        }
        System.out.println("All done");
    }
}
