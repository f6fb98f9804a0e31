/*
 * Reads the example adjacency list into a colorable graph, runs the four ColorCoding variants on
 * it, and checks that each returns the same tree. The ColorfulPCST program is then run in a
 * separate JVM with iteration mode "i", and the tree it writes to a file is compared. The last
 * test checks that an unknown mode letter throws.
 */
package com.mimero.pcst;

import static org.junit.Assert.assertEquals;

import com.mimero.Programs;
import com.mimero.common.ColorableGraph;
import com.mimero.common.Edge;
import com.mimero.common.Graph;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * examples/pcst-graph.txt: the best tree is {0, 1, 4} with edges 0-1 (2) and 1-4 (3), worth
 * 10 + 10 + 8 - 2 - 3 = 23. With k = 3 a coloring makes it colorful with probability 2/9, so 93 or
 * 100 colorings miss it with probability below 1e-10.
 */
public class ColorCodingTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static ColorableGraph example() throws Exception {
		return (ColorableGraph) Graph.readAdjacencyList("examples/pcst-graph.txt", new ColorableGraph());
	}

	private static void assertPlantedTree(NetWorthSolution solution) {
		assertEquals(23.0, solution.getNetWorth(), 1e-9);
		List<String> edges = new ArrayList<String>();
		for (Edge e : solution.getEdges())
			edges.add(Math.min(e.getU(), e.getV()) + "-" + Math.max(e.getU(), e.getV()));
		edges.sort(null);
		assertEquals(Arrays.asList("0-1", "1-4"), edges);
	}

	@Test
	public void everyVariantFindsThePlantedTree() throws Exception {
		// The plain and parallel forms take 0.01, while the Iter forms take 100 colorings.
		assertPlantedTree(ColorCoding.netWorth(example(), 3, 0.01));
		assertPlantedTree(ColorCoding.netWorthIter(example(), 3, 100));
		assertPlantedTree(ColorCoding.netWorthParallel(example(), 3, 0.01));
		assertPlantedTree(ColorCoding.netWorthIterParallel(example(), 3, 100));
		Programs.assertPoolThreadsEnd();
	}

	@Test
	public void programWritesTheTree() throws Exception {
		File out = tmp.newFile();
		Programs.runInOwnJvm(ColorfulPCST.class, "examples/pcst-graph.txt", out.getPath(), "3", "i", "100");
		List<String> lines = Files.readAllLines(out.toPath());
		assertEquals("NetWorth: 23.0", lines.get(1));
		// Edge lines start at index 3 and are sorted because their order is not fixed.
		List<String> edges = new ArrayList<String>(lines.subList(3, lines.size()));
		edges.sort(null);
		assertEquals(Arrays.asList("(0, 1)  Weight: 2.0", "(1, 4)  Weight: 3.0"), edges);
	}

	@Test(expected = IllegalArgumentException.class)
	public void programRejectsAnotherMode() throws Exception {
		// Mode "x" replaces "i", with everything else valid.
		ColorfulPCST.main(new String[] { "examples/pcst-graph.txt", tmp.newFile().getPath(), "3", "x", "1" });
	}
}
