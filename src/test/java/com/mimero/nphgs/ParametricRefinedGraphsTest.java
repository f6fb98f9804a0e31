package com.mimero.nphgs;

import static org.junit.Assert.assertEquals;

import com.mimero.common.ColorableGraph;
import com.mimero.common.ColorableSizeableGraph;

import java.util.Set;
import java.util.function.IntFunction;

import org.junit.Test;

/**
 * A super node's prize is the sum of its members' prizes, and its size their count, however the
 * walk from its seed comes back to the seed.
 */
public class ParametricRefinedGraphsTest {

	/** Path 0-1-...-7 plus the edge 1-4, which closes the cycle 1-2-3-4. */
	static ColorableGraph pathWithChord() {
		ColorableGraph G = new ColorableGraph();
		double[] prizes = {0.1, 5, 6, 0.1, 4, 0.2, 0.1, 0.1};
		for (int u = 0; u < prizes.length; u++)
			G.addNode(u, prizes[u]);
		for (int u = 0; u < 7; u++)
			G.addEdge(u, u + 1);
		G.addEdge(1, 4);
		return G;
	}

	private static void assertSuperNodesSumTheirMembers(ColorableGraph G, ColorableSizeableGraph refined,
			IntFunction<Set<Integer>> superNode) {
		for (int s : refined.getAllNodes()) {
			double prize = 0;
			for (int u : superNode.apply(s))
				prize += G.getPrize(u);
			assertEquals(prize, refined.getPrize(s), 1e-9);
			assertEquals(superNode.apply(s).size(), refined.getSize(s));
		}
	}

	@Test
	public void parametricRefinedGraphCountsEachMemberOnce() {
		ColorableGraph G = pathWithChord();
		ParametricRefinedColorableGraph greedy = new ParametricRefinedColorableGraph(G);
		assertSuperNodesSumTheirMembers(G, greedy, greedy::getSuperNode);
		// The seed 2 takes 1 and 4; their PEM is 15 / sqrt(3).
		assertEquals(15 / Math.sqrt(3), ParametricRefinedColorCoding.colCodeMACSIter(G, 3, 20).getAnomalyScore(), 1e-9);

		ParametricRefinedColorableGraph bounded = new ParametricRefinedColorableGraph(G, 0.3, 3);
		assertSuperNodesSumTheirMembers(G, bounded, bounded::getSuperNode);
		// The seed 2 (6) takes 1 (5) and 4 (4), means 11 / 2 and 15 / 3 of at least 0.8 * 6, but
		// not 3 (0.1), whose mean 11.1 / 3 falls short; 6 and 7 pair up, the rest stay alone.
		assertEquals(5, new ParametricRefinedColorableGraph(G, 0.8, 8).size());
	}

	@Test
	public void recursiveRefinedGraphCountsEachMemberOnce() {
		ColorableGraph G = pathWithChord();
		ParametricRefinedRecursiveColorableGraph refined = new ParametricRefinedRecursiveColorableGraph(G);
		assertSuperNodesSumTheirMembers(G, refined, refined::getSuperNode);
		assertEquals(15 / Math.sqrt(3), ParametricRefinedRecursiveColorCoding.colCodeMACSIter(G, 3, 20).getAnomalyScore(), 1e-9);
	}

	/** Scores -3, -2, -4 on the path 0-1-2: no merge pays, and node 1 alone is the best, at -2. */
	@Test
	public void negativeScoresGiveTheBestSingleNode() {
		ColorableGraph G = new ColorableGraph();
		double[] prizes = {-3, -2, -4};
		for (int u = 0; u < prizes.length; u++)
			G.addNode(u, prizes[u]);
		G.addEdge(0, 1);
		G.addEdge(1, 2);
		for (MacsSolution solution : new MacsSolution[] { ParametricRefinedColorCoding.colCodeMACSIter(G, 2, 10),
				ParametricRefinedRecursiveColorCoding.colCodeMACSIter(G, 2, 10) }) {
			assertEquals("[1]", solution.getNodes().toString());
			assertEquals(-2.0, solution.getAnomalyScore(), 1e-9);
		}
	}
}
