package com.mimero.nphgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mimero.Programs;
import com.mimero.common.Graph;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A 3x4 grid (rows 0-3, 4-7, 8-11) whose connected set {1, 2, 5, 6} is planted: p-value 0.01
 * against 0.61 for the modes that read p-values, score 2 against -1 for the ones that read
 * scores or sizes. Edges weigh 0.
 */
public class ExperimentsTest {

	static final Set<Integer> PLANTED = new TreeSet<Integer>(Arrays.asList(1, 2, 5, 6));

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static Graph grid(double planted, double other) {
		Graph G = new Graph();
		for (int u = 0; u < 12; u++)
			G.addNode(u, PLANTED.contains(u) ? planted : other);
		for (int u = 0; u < 12; u++) {
			if (u % 4 < 3)
				G.addEdge(u, u + 1, 0.0);
			if (u < 8)
				G.addEdge(u, u + 4, 0.0);
		}
		return G;
	}

	private String write(String name, double planted, double other) throws Exception {
		String path = new File(tmp.getRoot(), name).getPath();
		new APDM_Writer().write(path, grid(planted, other), PLANTED, name);
		return path;
	}

	private String pValues() throws Exception {
		return write("pvalues.apdm", 0.01, 0.61);
	}

	private String scores() throws Exception {
		return write("scores.apdm", 2, -1);
	}

	private static String run(String... args) throws Exception {
		return Programs.printedBy(() -> Experiments.main(args));
	}

	/** Line i of PREFIX.out, as run-partition and run-parametric write it: the planted set and a score. */
	private static void assertPlantedLine(String out, int i, String score) throws Exception {
		List<String> tokens = new ArrayList<String>(Arrays.asList(Files.readAllLines(Paths.get(out)).get(i).split(" ")));
		assertEquals(score, tokens.remove(tokens.size() - 1));
		assertEquals(PLANTED.toString(), new TreeSet<String>(tokens).toString());
	}

	private static final double PLANTED_BJ = 4 * Math.log(1 / 0.15);

	@Test
	public void waterScoresThePredictionAgainstTheTrueSet() throws Exception {
		String out = run("water", pValues(), "3", "100");
		assertTrue(out.contains("pvalues.apdm,1.0,1.0,1.0,1.0," + PLANTED_BJ + ","));
		assertTrue(out.contains("True set: [1, 2, 5, 6]\nPred set: [1, 2, 5, 6]"));
	}

	@Test
	public void runFindsThePlantedSetWithAndWithoutL() throws Exception {
		for (String out : Arrays.asList(run("run", pValues(), "3", "100"), run("run", pValues(), "3", "100", "0.5"))) {
			assertTrue(out.contains("pvalues.apdm," + PLANTED_BJ + ","));
			assertTrue(out.contains("Pred set: [1, 2, 5, 6]"));
		}
	}

	@Test
	public void refineStatsCountTheAnomalousNodes() throws Exception {
		String file = pValues();
		assertTrue(run("refine-stats", file).contains(file + " 12 4 9 1"));
		assertTrue(run("refine-noise-stats", file).contains("True set is split into 1 components.\nLenghts are 4"));
	}

	/** Node 1's best tree of at most 4 nodes: the planted set, 4 * 2 = 8 by count, 8 / sqrt(4) by PEM. */
	@Test
	public void partitionAndParametricWriteEachNodesBestSet() throws Exception {
		String file = scores(), prefix = new File(tmp.getRoot(), "out").getPath();
		run("run-partition", file, prefix, "4", "300");
		assertEquals(12, Files.readAllLines(Paths.get(prefix + ".out")).size());
		assertPlantedLine(prefix + ".out", 1, "8.0");
		run("run-parametric", file, prefix, "4", "300");
		assertPlantedLine(prefix + ".out", 1, "4.0");
	}

	@Test
	public void sizeablePrintsTheBestSet() throws Exception {
		String file = scores();
		String[] fields = run("run-sizeable", file, "4", "300").split(file + ",")[1].trim().split(",");
		assertEquals("8.0", fields[1]);
		assertEquals(PLANTED.toString(), new TreeSet<String>(Arrays.asList(fields).subList(2, 6)).toString());
	}

	/** The planted set merges into one super node, with or without l and bMax. */
	@Test
	public void parametricMergeFindsThePlantedSet() throws Exception {
		for (String out : Arrays.asList(run("run-parametric-merge", scores(), "4", "100"),
				run("run-parametric-merge", scores(), "4", "100", "0.9", "4"))) {
			assertTrue(out.contains("scores.apdm,4.0,"));
			assertTrue(out.contains("Pred set: [1, 2, 5, 6]"));
		}
	}

	/** Prizes sum to 4 * 2 - 8 = 0; the best tree is the planted set, net worth 8. */
	@Test
	public void pcstPrintsTheTotalLessTheNetWorth() throws Exception {
		String out = run("run-pcst", scores(), "4", "300");
		assertTrue(out.contains("Total weight is 0.0\nscores.apdm,-8.0,"));
	}

	/**
	 * The super node {1, 2, 5, 6} is refined node 1; within one hop of it lie the refined nodes of
	 * 0, 3, 4, 7, 9 and 10, but not those of 8 and 11.
	 */
	@Test
	public void makeBallsWritesAnEgoNetworkPerContractedNode() throws Exception {
		String prefix = new File(tmp.getRoot(), "ball").getPath();
		run("make-balls", pValues(), prefix, "1");
		Object[] ball = new APDM_Reader().read(prefix + "-1.apdm");
		assertEquals(7, ((Graph) ball[0]).size());
		assertEquals(9, ((Graph) ball[0]).numberOfEdges());
		assertEquals(Arrays.asList("1 0 1 2 3 4 6 7"), Files.readAllLines(Paths.get(prefix + ".map")));
	}

	@Test
	public void anUnknownModeIsNamed() throws Exception {
		assertEquals("Unrecogized option sweep\n", run("sweep"));
	}

	@Test
	public void precisionRecallAndAccuracy() {
		Set<Integer> truth = new HashSet<Integer>(Arrays.asList(1, 2, 3));
		Set<Integer> predicted = new HashSet<Integer>(Arrays.asList(2, 3, 4, 5));
		assertEquals(0.5, Experiments.precision(truth, predicted), 1e-9);
		assertEquals(2 / 3.0, Experiments.recall(truth, predicted), 1e-9);
		assertEquals(0.4, Experiments.accuracy(truth, predicted), 1e-9);
		assertEquals(0.0, Experiments.precision(truth, new HashSet<Integer>()), 0.0);
		assertEquals(1.0, Experiments.recall(new HashSet<Integer>(), predicted), 0.0);
	}
}
