package com.mimero.budgeted.steiner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mimero.Programs;
import com.mimero.common.ColorableGraph;
import com.mimero.common.Edge;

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
		Programs.assertPoolThreadsEnd();
	}

	/**
	 * The demo's 4-cycle: mu = 1 * 100 / 4 = 25 turns the weights 1 and 2 into 0, so the whole
	 * cycle fits the budget 100 / 25 = 4 and is worth 4 * 16.
	 */
	@Test
	public void netWorthScalesWeightsByTheBudget() {
		ColorableGraph G = new ColorableGraph();
		for (int i = 0; i < 4; i++)
			G.addNode(i, 0, 16);
		G.addEdge(0, 1, 1);
		G.addEdge(1, 2, 2);
		G.addEdge(2, 3, 1);
		G.addEdge(3, 0, 2);
		assertEquals(64.0, ColorCoding.netWorth(G, 100, 4, 0.01, 1).getPrize(), 1e-9);
		for (Edge e : G.getAllEdges())
			assertEquals(0.0, e.getWeight(), 0.0);
	}

	/** For two nodes mu is 1 * 100 / 2 = 50: the edge 50 costs 1 of the budget 2, the edge 150 costs 3. */
	@Test
	public void netWorthKeepsWithinTheScaledBudget() {
		ColorableGraph G = twoNodes();
		G.setWeight(0, 1, 50);
		assertEquals(7.0, ColorCoding.netWorth(G, 100, 2, 0.01, 1).getPrize(), 1e-9);
		G = twoNodes();
		G.setWeight(0, 1, 150);
		assertEquals(4.0, ColorCoding.netWorth(G, 100, 2, 0.01, 1).getPrize(), 1e-9);
	}

	/** Only edges lighter than 1 fit budget 0: 0-1-2 (5 + 1 + 4) beats the lone node 3 (9). */
	@Test
	public void netWorthIterJoinsAcrossZeroWeightEdges() {
		ColorableGraph G = new ColorableGraph();
		double[] prizes = {5, 1, 4, 9};
		for (int i = 0; i < 4; i++)
			G.addNode(i, 0, prizes[i]);
		G.addEdge(0, 1, 0);
		G.addEdge(1, 2, 0);
		G.addEdge(2, 3, 1);
		BudgetedSolution best = ColorCoding.netWorthIter(G, 3, 100);
		assertEquals(10.0, best.getPrize(), 1e-9);
		assertEquals(2, best.getEdges().size());
		for (Edge e : best.getEdges())
			assertEquals(0.0, e.getWeight(), 0.0);
	}
}
