/*
 * Checks the three interval generators for edge weights and their three twins for node prizes.
 * Each generator must yield a fixed list of intervals in order, each carrying the sum of the
 * weights or prizes over that interval, and must yield nothing when there are too few timestamps.
 */
package com.mimero.hds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mimero.common.Edge;
import com.mimero.common.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

/**
 * Eight timestamps where the weight (or prize) at timestamp t is 2^t, so the interval [a, b] sums
 * to 2^(b+1) - 2^a. The three generators share one map, as ApproxHDS and NodeWeightedHDS use them.
 */
public class IntervalGeneratorTest {

	/**
	 * Each single timestamp comes first, and every two adjacent blocks of equal length then merge
	 * once both are done, as with [0, 1], [2, 3] and [0, 3], ending at [0, 7].
	 */
	static final String BINARY = "[[0, 0], [1, 1], [0, 1], [2, 2], [3, 3], [2, 3], [0, 3], [4, 4], [5, 5], [4, 5], "
			+ "[6, 6], [7, 7], [6, 7], [4, 7], [0, 7]]";
	/**
	 * None of these ten intervals is also in BINARY.
	 */
	static final String INTRA_BINARY = "[[1, 3], [0, 2], [5, 7], [4, 6], [1, 7], [2, 7], [3, 7], [0, 4], [0, 5], [0, 6]]";
	/**
	 * None of these six intervals is in BINARY or INTRA_BINARY.
	 */
	static final String LOGARITHMIC = "[[1, 2], [2, 4], [3, 4], [3, 5], [5, 6], [5, 7]]";

	/**
	 * For [2, 4] this gives 4 + 8 + 16 = 28 = 2^5 - 2^2.
	 */
	private static double sum(Interval i) {
		return Math.pow(2, i.end + 1) - Math.pow(2, i.start);
	}

	private static String edgeIntervals(IntervalGenerator generator) {
		List<Interval> intervals = new ArrayList<Interval>();
		for (IntervalEdgeWeights weights : generator) {
			// With powers of two, each interval has a sum no other interval shares, so a weight
			// taken from the wrong interval fails here.
			assertEquals(sum(weights.interval), weights.edges[0].getWeight(), 1e-9);
			intervals.add(weights.interval);
		}
		return intervals.toString();
	}

	private static String nodeIntervals(NodeIntervalGenerator generator) {
		List<Interval> intervals = new ArrayList<Interval>();
		for (IntervalNodePrizes prizes : generator) {
			assertEquals(sum(prizes.interval), prizes.nodes[0].getPrize(), 1e-9);
			intervals.add(prizes.interval);
		}
		return intervals.toString();
	}

	@Test
	public void edgeGeneratorsYieldTheirIntervalsWithSummedWeights() {
		List<Edge[]> timestamps = new ArrayList<Edge[]>();
		for (int t = 0; t < 8; t++)
			timestamps.add(new Edge[] { new Edge(0, 1, Math.pow(2, t)) });
		// The map is reused, so the expected lists must also hold when earlier generators have
		// already stored entries in it.
		HashMap<Interval, Edge[]> map = new HashMap<Interval, Edge[]>();
		assertEquals(BINARY, edgeIntervals(new BinaryIntervalGenerator(timestamps, map)));
		assertEquals(INTRA_BINARY, edgeIntervals(new IntraBinaryIntervalGenerator(timestamps, map)));
		assertEquals(LOGARITHMIC, edgeIntervals(new LogarithmicIntervalGenerator(timestamps, map)));
	}

	@Test
	public void nodeGeneratorsYieldTheirIntervalsWithSummedPrizes() {
		List<Node[]> timestamps = new ArrayList<Node[]>();
		for (int t = 0; t < 8; t++)
			timestamps.add(new Node[] { new Node(0, Math.pow(2, t)) });
		HashMap<Interval, Node[]> map = new HashMap<Interval, Node[]>();
		assertEquals(BINARY, nodeIntervals(new NodeBinaryIntervalGenerator(timestamps, map)));
		assertEquals(INTRA_BINARY, nodeIntervals(new NodeIntraBinaryIntervalGenerator(timestamps, map)));
		assertEquals(LOGARITHMIC, nodeIntervals(new NodeLogarithmicIntervalGenerator(timestamps, map)));
	}

	/** With a cache of their own, as with a shared one, one or two timestamps yield no interval. */
	@Test
	public void ownCacheGeneratorsYieldNothingOnFewTimestamps() {
		List<Edge[]> edges = new ArrayList<Edge[]>();
		List<Node[]> nodes = new ArrayList<Node[]>();
		edges.add(new Edge[] { new Edge(0, 1, 1) });
		nodes.add(new Node[] { new Node(0, 1) });
		// A single timestamp yields no interval from either logarithmic generator.
		assertFalse(new LogarithmicIntervalGenerator(edges).iterator().hasNext());
		assertFalse(new NodeLogarithmicIntervalGenerator(nodes).iterator().hasNext());
		// A second timestamp is added, and the intra-binary generators still yield none.
		edges.add(new Edge[] { new Edge(0, 1, 2) });
		nodes.add(new Node[] { new Node(0, 2) });
		assertFalse(new IntraBinaryIntervalGenerator(edges).iterator().hasNext());
		assertFalse(new NodeIntraBinaryIntervalGenerator(nodes).iterator().hasNext());
	}
}
