/*
 * Checks Graph's three readers (adjacency list, edge list and JSON), the generated complete and
 * path graphs, and subGraph, using example files and temporary files.
 */
package com.mimero.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GraphTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes the text to a fresh temporary file and returns its path, for the readers that take a
	 * file name.
	 */
	private String file(String text) throws Exception {
		File f = tmp.newFile();
		Files.write(f.toPath(), text.getBytes());
		return f.getPath();
	}

	@Test
	public void readAdjacencyListGivesANeighbourItsOwnPrizeLater() throws Exception {
		Graph G = Graph.readAdjacencyList("examples/pcst-graph.txt");
		assertEquals(5, G.size());
		assertEquals(5, G.numberOfEdges());
		// Node 4 is first met as a neighbour of 1, before its own line.
		assertEquals(8.0, G.getPrize(4), 0.0);
		assertEquals(20.0, G.getWeight(4, 3), 0.0);
	}

	@Test
	public void readEdgeListTakesWeightedAndUnweightedLines() throws Exception {
		// The first line has no weight field, so that edge gets 0.0; getWeight(2, 1) reads the
		// second edge from its far end.
		Graph G = Graph.readEdgeList(file("0,1\n1,2,2.5\n"));
		assertEquals(0.0, G.getWeight(0, 1), 0.0);
		assertEquals(2.5, G.getWeight(2, 1), 0.0);
		try {
			// A line with a single field is refused with an IllegalStateException whose message
			// quotes that line.
			Graph.readEdgeList(file("0,1\n7\n"));
			assertTrue(false);
		} catch (IllegalStateException e) {
			assertEquals("Invalid line 7", e.getMessage());
		}
	}

	@Test
	public void fromJSONStringKeepsNodesWithoutNeighbours() throws Exception {
		String json = "{\"0\": [1], \"1\": [0, 2], \"2\": [1], \"3\": []}";
		// All three JSON readers must agree. Node 3 has an empty list but is still added, giving 4
		// nodes and the 2 edges 0-1 and 1-2.
		for (Graph G : Arrays.asList(Graph.fromJSONString(json), ColorableGraph.fromJSONString_2(json),
				ColorableSizeableGraph.fromJSONString_2(json))) {
			assertEquals(4, G.size());
			assertEquals(2, G.numberOfEdges());
			assertTrue(G.hasEdge(2, 1));
		}
		// A node read by the sizeable reader gets size 1.
		assertEquals(1, ColorableSizeableGraph.fromJSONString_2(json).getSize(3));
	}

	@Test
	public void completeAndPathGraphs() {
		// The complete graph on 4 nodes has 4 * 3 / 2 = 6 edges.
		assertEquals(6, Graph.completeGraph(4).numberOfEdges());
		// pathGraph(4) is 0-1-2-3, with 3 edges and no edge that skips a node.
		Graph path = Graph.pathGraph(4);
		assertEquals(3, path.numberOfEdges());
		assertTrue(path.hasEdge(2, 3));
		assertFalse(path.hasEdge(0, 2));
	}

	@Test
	public void subGraphKeepsOnlyEdgesInsideTheSet() {
		Graph path = Graph.pathGraph(4);
		path.setPrize(1, 0.5);
		// The prize set on node 1 carries into the subgraph, and of the path edges only 1-2 has
		// both ends inside {1, 2}.
		Graph G = path.subGraph(Arrays.asList(1, 2));
		assertEquals(2, G.size());
		assertEquals(1, G.numberOfEdges());
		assertEquals(0.5, G.getPrize(1), 0.0);
	}

	@Test(expected = IllegalArgumentException.class)
	public void subGraphRejectsAnAbsentNode() {
		// Node 9 is not in the path graph, so subGraph throws.
		Graph.pathGraph(4).subGraph(Arrays.asList(1, 9));
	}
}
