/*
 * Checks the NPSS Kullback-Leibler end points, the Berk-Jones score on a four-node path, and the
 * PSS positive elevated mean against hand-computed values.
 */
package com.mimero.nphgs;

import static org.junit.Assert.assertEquals;

import com.mimero.common.Graph;

import java.util.Arrays;

import org.junit.Test;

public class ScoresTest {

	@Test
	public void berkJonesAndItsEndPoints() {
		assertEquals(Math.log(1 / 0.85), NPSS.KL(0.0, 0.15), 1e-12);
		assertEquals(Math.log(1 / 0.15), NPSS.KL(1.0, 0.15), 1e-12);
		// 3 of 4 nodes at or below alpha 0.5: 4 * (0.75 ln 1.5 + 0.25 ln 0.5)
		Graph G = Graph.pathGraph(4);
		double[] prizes = { 0.1, 0.5, 0.7, 0.2 };
		for (int u = 0; u < 4; u++)
			G.setPrize(u, prizes[u]);
		double expected = 4 * (0.75 * Math.log(1.5) + 0.25 * Math.log(0.5));
		assertEquals(expected, NPSS.BJ(G, Arrays.asList(0, 1, 2, 3), 0.5), 1e-12);
		// The count form takes alpha, the 3 hits and the size 4, and must equal the set form
		// above.
		assertEquals(expected, NPSS.BJ(0.5, 3, 4), 1e-12);
	}

	@Test
	public void positiveElevatedMeanDividesByTheRootOfTheCount() {
		Graph G = Graph.pathGraph(4);
		for (int u = 0; u < 4; u++)
			G.setPrize(u, 2);
		// Four prizes of 2 sum to 8, divided by sqrt(4) = 2 gives 4.
		assertEquals(4.0, PSS.positiveElevatedMean(G, Arrays.asList(0, 1, 2, 3)), 1e-12);
	}
}
