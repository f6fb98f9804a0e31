package com.mimero.budgeted.steiner;

import static org.junit.Assert.assertTrue;

import com.mimero.common.ColorableGraph;

import org.junit.Test;

public class ColorCodingTest {

	private static ColorableGraph twoNodes() {
		ColorableGraph G = new ColorableGraph();
		G.addNode(0, 0, 3.0);
		G.addNode(1, 0, 4.0);
		G.addEdge(0, 1, 0.0);
		return G;
	}

	/**
	 * With one coloring per call, the pair {0, 1} (prize 7) is found only when the explored copy
	 * is painted: a fresh graph's colors are all 0. Half of the colorings split the pair, so 40
	 * calls of each method find it.
	 */
	@Test
	public void parallelTasksExploreARandomColoring() throws Exception {
		boolean iter = false, epsilon = false, iterations = false;
		for (int i = 0; i < 40; i++) {
			iter |= ColorCoding.netWorthIterParallel(twoNodes(), 2, 1).getPrize() == 7.0;
			// round(e^2 * ln(1/0.9)) = 1 coloring
			epsilon |= ColorCoding.netWorthParallel(twoNodes(), 2, 0.9).getPrize() == 7.0;
			iterations |= ColorCoding.netWorthParallelIterations(twoNodes(), 2, 0.9)[0] == 7.0;
		}
		assertTrue(iter && epsilon && iterations);
	}
}
