package com.mimero.nphgs;

import static org.junit.Assert.assertEquals;

import com.mimero.common.ColorableGraph;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

/**
 * Path 0-1-2-3-4-5-6 where 0, 1, 3, 4 and 6 have p-value 0.01 and 2 and 5 have 0.61.
 */
public class RefinedColorableGraphTest {

	static ColorableGraph path() {
		return path(-1, 2);
	}

	/** The same path without the edge from missing to missing + 1 (if any), with node high at 0.61 too. */
	static ColorableGraph path(int missing, int high) {
		ColorableGraph G = new ColorableGraph();
		for (int u = 0; u < 7; u++)
			G.addNode(u, (u == 2 || u == 5 || u == high) ? 0.61 : 0.01);
		for (int u = 0; u < 6; u++)
			if (u != missing)
				G.addEdge(u, u + 1);
		return G;
	}

	@Test
	public void lowPrizeNeighboursMergeIntoASuperNodeWorthItsSize() {
		RefinedColorableGraph refined = new RefinedColorableGraph(path(), 0.15);
		assertEquals(5, refined.size());
		assertEquals(3, refined.getAnomalousNodes().size());
		for (int s : refined.getAllNodes()) {
			boolean anomalous = refined.getAnomalousNodes().contains(s);
			assertEquals(anomalous ? refined.getSuperNodeSize(s) : 0, refined.getPrize(s), 0.0);
		}
	}

	/**
	 * {0, 1} and {3, 4} joined through 2 hold 4 low nodes of 5: the share 0.8 passes l = 0.5 and
	 * the Berk-Jones score 5 KL(0.8, 0.15) beats 2 KL(1, 0.15), but the share fails l = 0.9.
	 */
	@Test
	public void superNodesMergeAlongAShortestPathWhileTheShareReachesL() {
		RefinedColorableGraph merged = new RefinedColorableGraph(path(), 0.15, 0.5);
		assertEquals(1, merged.getAnomalousNodes().size());
		int s = merged.getAnomalousNodes().get(0);
		assertEquals("[0, 1, 2, 3, 4]", new TreeSet<Integer>(merged.getSuperNode(s)).toString());
		assertEquals(4.0, merged.getPrize(s), 0.0);
		assertEquals(3, merged.size());
		assertEquals(2, merged.numberOfEdges());

		assertEquals(2, new RefinedColorableGraph(path(), 0.15, 0.9).getAnomalousNodes().size());
	}

	/**
	 * Without the edge 2-3, {0, 1} and {3, 4} cannot be joined. With 4 high, {0, 1} is the only
	 * group of more than one node, so there is nothing to join.
	 */
	@Test
	public void groupsThatCannotBeJoinedStayApart() {
		assertEquals(2, new RefinedColorableGraph(path(2, 2), 0.15, 0.5).getAnomalousNodes().size());
		assertEquals(1, new RefinedColorableGraph(path(-1, 4), 0.15, 0.5).getAnomalousNodes().size());
	}

	/**
	 * Path 0-...-10 with the low pairs {0, 1} and {9, 10} and the low triple {4, 5, 6}: the triple
	 * joins neither pair, as 7 KL(5/7, 0.15) is below 3 KL(1, 0.15), but the pairs join through it
	 * (11 KL(7/11, 0.15) beats 2 KL(1, 0.15)), so the triple belongs to their super-node.
	 */
	@Test
	public void aJoinThroughAThirdGroupTakesThatGroupIn() {
		ColorableGraph G = new ColorableGraph();
		for (int u = 0; u < 11; u++)
			G.addNode(u, (u < 2 || u > 8 || (u > 3 && u < 7)) ? 0.01 : 0.61);
		for (int u = 0; u < 10; u++)
			G.addEdge(u, u + 1);
		RefinedColorableGraph merged = new RefinedColorableGraph(G, 0.15, 0.5);
		assertEquals(1, merged.size());
		assertEquals(11, merged.getSuperNodeSize(0));
		assertEquals(7.0, merged.getPrize(0), 0.0);
	}
}
