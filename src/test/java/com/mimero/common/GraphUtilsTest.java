/*
 * Checks GraphUtils on small path graphs: shortest paths by edge count, the all-pairs map, a
 * depth-limited search, the ego network, and relabelling nodes from 0.
 */
package com.mimero.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeSet;

import org.junit.Test;

public class GraphUtilsTest {

	@Test
	public void shortestPathsFollowTheFewestEdges() {
		Graph G = Graph.pathGraph(5);
		// The extra edge 0-4 makes 0-4-3 (two edges) shorter than 0-1-2-3 (three edges), and node
		// 7 has no edges at all.
		G.addEdge(0, 4);
		G.addNode(7);
		assertEquals(Arrays.asList(0, 4, 3), GraphUtils.shortestPath(G, 0, 3));
		assertNull(GraphUtils.shortestPath(G, 0, 7));
		HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> all = GraphUtils.getAllPairsShortestPaths(G,
				Arrays.asList(1, 3));
		assertEquals(Arrays.asList(3, 2, 1), all.get(3).get(1));
		// The pair 7, 0 has no path, but the all-pairs map still holds an entry for it, whose
		// value is null.
		assertNull(GraphUtils.getAllPairsShortestPaths(G, Arrays.asList(0, 7)).get(7).get(0));
		// With limit 1 from node 0, only 0 and its neighbours 1 and 4 are reached.
		assertEquals(new TreeSet<Integer>(Arrays.asList(0, 1, 4)),
				new TreeSet<Integer>(GraphUtils.singleSourceshortestPath(G, 0, 1).keySet()));
	}

	@Test
	public void egoNetworkHoldsTheNodesWithinTheRadius() {
		ColorableGraph G = new ColorableGraph(Graph.pathGraph(6));
		// Radius 1 around node 2 of the path 0 to 5 keeps nodes 1, 2 and 3 and the two edges among
		// them.
		Graph ball = GraphUtils.egoNetwork(G, 2, 1);
		assertEquals(new TreeSet<Integer>(Arrays.asList(1, 2, 3)), new TreeSet<Integer>(ball.getAllNodes()));
		assertEquals(2, ball.numberOfEdges());
	}

	@Test
	public void normalizeNodeLabelsRenumbersFromZero() {
		Graph G = new Graph();
		G.addNode(10, 0.5);
		G.addNode(42, 0.25);
		G.addEdge(10, 42, 3);
		// The array lists old labels by new index: 42 becomes 0 and 10 becomes 1, and the prizes
		// and the edge weight move with them.
		Graph normalized = GraphUtils.normalizeNodeLabels(G, new int[] { 42, 10 });
		assertEquals(0.25, normalized.getPrize(0), 0.0);
		assertEquals(0.5, normalized.getPrize(1), 0.0);
		assertEquals(3.0, normalized.getWeight(0, 1), 0.0);
	}
}
