/*
 * Checks ApproxHDS on the README's path example with both solveHDS overloads, then an all-negative
 * case and hdsToPcst on a four-node graph. It also runs the ColCodeNW_HDS -run and -scalability
 * modes in a JVM of their own, which also checks for exit status 0.
 */
package com.mimero.hds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.mimero.Programs;
import com.mimero.common.ColorableGraph;
import com.mimero.common.Edge;
import com.mimero.common.Graph;
import com.mimero.common.UnionFind;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The README's example: on the path 0-1-2-3-4 the edges 0-1 and 1-2 weigh 1 in timestamps 2 to 4
 * and -1 in the other five, the rest always -1. The heaviest subgraph is 0-1-2 over [2, 4].
 */
public class ApproxHDSTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Reads the path 0-1-2-3-4 from the example edge file into a ColorableGraph.
	 */
	private static ColorableGraph path() throws Exception {
		return (ColorableGraph) Graph.readEdgeList("examples/hds-edges.txt", new ColorableGraph());
	}

	/**
	 * Eight timestamps over the same four edges, where only 0-1 and 1-2 change weight over time.
	 */
	private static List<Edge[]> timestamps() {
		List<Edge[]> timestamps = new ArrayList<Edge[]>();
		for (int t = 0; t < 8; t++) {
			double w = (t >= 2 && t <= 4) ? 1 : -1;
			timestamps.add(new Edge[] { new Edge(0, 1, w), new Edge(1, 2, w), new Edge(2, 3, -1), new Edge(3, 4, -1) });
		}
		return timestamps;
	}

	/**
	 * Over [2, 4] each of the two edges weighs 1 in three timestamps, so the score is 2 * 3 = 6.
	 * The edge names are sorted, so the order of solution.edges does not matter.
	 */
	private static void assertPlanted(HdsSolution solution) {
		assertEquals(new Interval(2, 4), solution.interval);
		assertEquals(6.0, solution.score, 1e-9);
		List<String> edges = new ArrayList<String>();
		for (Edge e : solution.edges)
			edges.add(e.getU() + "-" + e.getV());
		edges.sort(null);
		assertEquals(Arrays.asList("0-1", "1-2"), edges);
	}

	@Test
	public void bothOverloadsFindThePlantedInterval() throws Exception {
		// The last argument is an int in the first call and a double in the second, and that type
		// picks the overload.
		assertPlanted(ApproxHDS.solveHDS(path(), timestamps(), 3, 30));
		assertPlanted(ApproxHDS.solveHDS(path(), timestamps(), 3, 0.05));
	}

	/** With every weight -1 no interval beats the empty solution. */
	@Test
	public void allNegativeWeightsGiveAnEmptySolution() throws Exception {
		List<Edge[]> timestamps = new ArrayList<Edge[]>();
		for (int t = 0; t < 4; t++)
			timestamps.add(new Edge[] { new Edge(0, 1, -1), new Edge(1, 2, -1), new Edge(2, 3, -1), new Edge(3, 4, -1) });
		HdsSolution solution = ApproxHDS.solveHDS(path(), timestamps, 3, 30);
		assertEquals(0, solution.edges.size());
		assertEquals(0.0, solution.score, 0.0);
	}

	/** 0-1 (2) and 1-2 (3) merge into one supernode of prize 5; of 2-3 (-5) and 0-3 (-3) only 0-3 stays. */
	@Test
	public void hdsToPcstMergesPositiveEdgesAndKeepsTheCheapestCut() throws Exception {
		// The positive edges 0-1 and 1-2 tie 0, 1 and 2 together, and both negative edges 2-3 and
		// 0-3 then run from that group to node 3.
		Graph G = new Graph();
		G.addEdge(0, 1, 2);
		G.addEdge(1, 2, 3);
		G.addEdge(2, 3, -5);
		G.addEdge(0, 3, -3);
		UnionFind components = new UnionFind(4);
		HashMap<Integer, pcstSuperNode> superNodes = new HashMap<Integer, pcstSuperNode>();
		for (int u = 0; u < 4; u++)
			superNodes.put(u, new pcstSuperNode());

		// hdsToPcst fills components and superNodes as it goes, so both are read after it returns.
		ColorableGraph pcst = ApproxHDS.hdsToPcst(G, components, superNodes);
		int root = components.find(0);
		assertEquals(root, components.find(2));
		assertEquals(2, pcst.size());
		assertEquals(5.0, pcst.getPrize(root), 1e-9);
		assertEquals(2, superNodes.get(root).edges.size());
		assertEquals(1, pcst.numberOfEdges());
		// The kept edge weighs 3, which is -3 negated; of -5 and -3 it is the lower cost.
		assertEquals(3.0, pcst.getWeight(root, 3), 1e-9);
		// The PCST edge refers to the very Edge object of G, not to a copy of it.
		assertSame(G.getEdgeData(0, 3), ((pcstEdge) pcst.getEdgeData(root, 3)).originalEdge);
	}

	@Test
	public void runWritesTheIntervalScoreAndEdges() throws Exception {
		File out = tmp.newFile();
		Programs.runInOwnJvm(ColCodeNW_HDS.class, "-run", "examples/hds-edges.txt", "examples/hds-edge-weights.txt",
				out.getPath(), "0", "7", "3", "i", "30");
		List<String> lines = Files.readAllLines(out.toPath());
		// The first output line is not compared. The interval, the score and the edges header
		// follow, and then the two planted edges make six lines in all.
		assertEquals(Arrays.asList("HDS interval: [2, 4]", "HDS score: 6.0", "HDS edges:"), lines.subList(1, 4));
		assertEquals(6, lines.size());
	}

	/** The prefixes of 3 and 6 timestamps: [2, 2] scores 2 and [3, 4] scores 4. */
	@Test
	public void scalabilityWritesOneRowPerPrefix() throws Exception {
		File scores = tmp.newFile(), times = tmp.newFile();
		// The scores file gets a header and one row for each prefix, and the times file gets three
		// lines, the last of them for the prefix of 6 timestamps.
		Programs.runInOwnJvm(ColCodeNW_HDS.class, "-scalability", "examples/hds-edges.txt", "examples/hds-edge-weights.txt",
				scores.getPath(), times.getPath(), "3", "3", "i", "30");
		// [2, 2] scores 1 + 1 for the two edges, and [3, 4] scores 2 edges times 2 timestamps = 4.
		assertEquals(Arrays.asList("# of timestamps, Score, interval", "3,2.0,\"[2, 2]\"", "6,4.0,\"[3, 4]\""),
				Files.readAllLines(scores.toPath()));
		List<String> rows = Files.readAllLines(times.toPath());
		assertEquals(3, rows.size());
		assertEquals("6", rows.get(2).split(",")[0]);
	}
}
