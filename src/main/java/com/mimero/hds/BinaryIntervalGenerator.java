package com.mimero.hds;

import com.mimero.common.Edge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Generates intervals by recursively halving the range of timestamps. The halves are returned
 * before their parent, whose weights are the sum of the weights of both halves.
 * Testing is done in the main method.
 *
 */
public class BinaryIntervalGenerator extends IntervalGenerator implements Iterable<IntervalEdgeWeights> {

	/**
	 * Constructor creates a generator which will generate the full range of intervals for the given
	 * snapshots of the temporal graph.
	 * @param edgesByTimestamp edge weights for each snapshot of the temporal graph
	 */
	public BinaryIntervalGenerator(ArrayList<Edge []> edgesByTimestamp) {
		super(edgesByTimestamp);
	}

	/**
	 * Passing the shared map lets other generators read the interval weights stored here.
	 */
	public BinaryIntervalGenerator(List<Edge []> edgesByTimestamp, HashMap<Interval, Edge[]> intervalWeightsMap){
		super(edgesByTimestamp, intervalWeightsMap);
	}

	/**
	 * Creates a generator with the given start and end index.
	 * @param start start index of the interval
	 * @param end end index of the interval
	 */
	private BinaryIntervalGenerator(int start, int end, List<Edge []> edgesByTimestamp, HashMap<Interval,Edge[]> intervalWeightsMap){
		super(start,end, edgesByTimestamp, intervalWeightsMap);
	}

	@Override
	public Iterator<IntervalEdgeWeights> iterator() {
		return new Iterator<IntervalEdgeWeights>() {

			@Override
			public boolean hasNext() {
				// State lives in the generator, not the iterator. The fresh iterators made on each
				// call to next therefore resume where the last one stopped.
				return hasNext;
			}

			@Override
			public IntervalEdgeWeights next() {
				int intervalLength = interval.end - interval.start + 1;

				//leaf node
				if(intervalLength == 1){
					// A single snapshot is its own weight set. It is stored so the parent interval
					// can combine it later.
					intervalWeightsMap.put(interval, edgesByTimestamp.get(interval.start));
					hasNext = false;
					return new IntervalEdgeWeights(interval, intervalWeightsMap.get(interval));
				}

				// An inclusive range of length n splits after n/2 - 1 steps. [0,7] gives [0,3] and
				// [4,7], and [0,4] gives [0,1] and [2,4].
				int splitPoint = intervalLength/2 - 1;

				// Halves are created once and kept, so their progress survives across calls.
				if(lowerHalf == null)
					lowerHalf = new BinaryIntervalGenerator(interval.start, interval.start+splitPoint,edgesByTimestamp,intervalWeightsMap);
				Iterator<IntervalEdgeWeights> lowerHalfIterator = lowerHalf.iterator();
				//Return the intervals of the lower half first.
				if(lowerHalfIterator.hasNext()) {
					return lowerHalfIterator.next();
				}

				if(upperHalf == null)
					upperHalf = new BinaryIntervalGenerator(interval.start+splitPoint+1,interval.end,edgesByTimestamp,intervalWeightsMap);
				Iterator<IntervalEdgeWeights> upperHalfIterator = upperHalf.iterator();
				//Lower half is done, return the intervals of the upper half.
				if(upperHalfIterator.hasNext()){
					return upperHalfIterator.next();
				}

				//Both halves are done, now the parent interval is the sum of their weights.
				Edge []lowerWeights = intervalWeightsMap.get(new Interval(interval.start,interval.start+splitPoint));
				Edge []upperWeights = intervalWeightsMap.get(new Interval(interval.start+splitPoint+1,interval.end));
				intervalWeightsMap.put(interval, addWeights(lowerWeights, upperWeights));
				// Each generator emits its own interval exactly once, after all of its
				// sub-intervals.
				hasNext = false;
				return new IntervalEdgeWeights(interval, intervalWeightsMap.get(interval));
			}
		};
	}

	/**
	 * Simple test that prints the generated intervals and the weights of the full interval.
	 */
	public static void main(String [] args) {
		ArrayList<Edge[]> weights = new ArrayList<Edge []>();

		for (int i = 0; i < 8; i++) {
			Edge []edges = new Edge[10];
			for (int j = 0; j < 10; j++) {
				edges[j] = new Edge(j, j+1, j);
			}
			weights.add(edges);
		}

		BinaryIntervalGenerator generator = new BinaryIntervalGenerator(weights);

		// For eight snapshots the order starts [0,0], [1,1], [0,1], [2,2] and ends with [0,7].
		for (IntervalEdgeWeights intervalWeights : generator) {
			System.out.println(intervalWeights.interval);
			if (intervalWeights.interval.start==0 &&
					intervalWeights.interval.end==7) {
				System.out.println("Weights for interval [0, 7]:");
				for (Edge e : intervalWeights.edges) {
					System.out.println(e);
				}
			}
		}
	}


}
