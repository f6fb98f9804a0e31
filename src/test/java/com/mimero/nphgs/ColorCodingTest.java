/*
 * Builds small graphs, marks some nodes with low prize values, and checks which node set the
 * ColorCoding search returns. Graphs come either from Graph.completeColorableGraph or from JSON
 * adjacency strings parsed by ColorableGraph.fromJSONString_2, and prizes are set before the
 * search runs. The graphs are 3-column grids, a wheel with hub 0 and a six-node path. Searches run
 * in one of three ways: a single seeded call, an unseeded call retried up to 100 times until the
 * sorted result matches, or one call to colCodeMACSIter or colCodeMACSIterParallel. Each result's
 * nodes are copied into an Integer array and sorted before the comparison.
 */
package com.mimero.nphgs;

import com.mimero.common.ColorableGraph;
import com.mimero.common.Graph;

import java.util.Arrays;
import java.util.Random;

import org.json.simple.parser.ParseException;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * Each test builds its own graph and prize array, so prizes set in one test never reach another.
 * The second argument to the search is 0.15 in every call except the parallel one.
 */
public class ColorCodingTest {

	@Test
	public void testMostAnomalousSubgraphReturnsAllNodesWhenNothingIsAnomalous() {
		// In a complete graph every pair of nodes is adjacent, so any subset is connected. With a
		// target size of 5 on 5 nodes, the whole node set {0..4} is the only candidate of that
		// size.
		ColorableGraph G = Graph.completeColorableGraph(5);
		
		// Set all nodes' prizes to 0.5, corresponding to a p-value of 0.5: effectively non-anomalous
		for(int v : G.getAllNodes()) {
			G.getNodeData(v).setPrize(0.5);
		}
		
		Integer[] trueSubgraph = {0, 1, 2, 3, 4};
		Integer[] solutionSubgraph = null;
		
		// One call with seed 14 and no retry loop, so the assertion rests on what the search
		// returns for this fixed random stream.
		Random random = new Random(14);
		MacsSolution solution = ColorCoding.colCodeMACS(G, 0.15, trueSubgraph.length, 0.1, random);
		// The array is sized to the returned collection, so a result with too many or too few
		// nodes fails on length rather than being padded or cut.
		solutionSubgraph = new Integer[solution.getNodes().size()];
		solution.getNodes().toArray(solutionSubgraph);
		// assertArrayEquals compares arrays position by position. Sorting makes the check
		// independent of the order getNodes iterates in; for example, a result of {4, 0, 3, 1, 2}
		// becomes {0, 1, 2, 3, 4}.
		Arrays.sort(solutionSubgraph);
			
		assertArrayEquals(trueSubgraph, solutionSubgraph);
	}
	
	@Test
	public void testDataset00() {
		// A 3x3 grid where node id = 3*row + col, so node 4 is the centre with neighbours 1, 3, 5
		// and 7. Each edge is listed from both of its ends.
		String jsonStr = "{" + 
				"\"0\": [1, 3], " + 
				"\"1\": [0, 2, 4], " + 
				"\"2\": [1, 5], " + 
				"\"3\": [0, 4, 6], " + 
				"\"4\": [1, 3, 5, 7], " + 
				"\"5\": [2, 4, 8], " + 
				"\"6\": [3, 7], " + 
				"\"7\": [4, 6, 8], " + 
				"\"8\": [5, 7]}";
		ColorableGraph G = null;
		// If parsing throws, the handler only prints. G then stays null, and the first G.setPrize
		// call throws NullPointerException, which fails the test.
		try {
			G = ColorableGraph.fromJSONString_2(jsonStr);
		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		
		// Every node starts at 0.61. The four overrides that follow leave nodes 2, 6, 7 and 8 at
		// 0.01.
		double[] prizes = {0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61};
		prizes[6] = 0.01;
		prizes[8] = 0.01;
		prizes[2] = 0.01;
		prizes[7] = 0.01;
		for(int i = 0; i < prizes.length; i++) {
			G.setPrize(i, prizes[i]);
		}
		
		// Trace: 6-7-8 is the bottom row, and 2 reaches 8 only through 5 (2-5-8). So the five
		// nodes are the four 0.01 nodes plus node 5 at 0.61 as the bridge. trueSubgraph.length (5)
		// is passed as the target size.
		Integer[] trueSubgraph = {2, 5, 6, 7, 8};
		Integer[] solutionSubgraph = null;
		
		// Up to 100 calls. The first call whose sorted nodes match ends the loop, so the assertion
		// sees either the matching result or the last one.
		for(int i = 0; i < 100; i++) {
			MacsSolution solution = ColorCoding.colCodeMACS(G, 0.15, trueSubgraph.length, 0.1);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) {
				break;
			}
		}
		
		assertArrayEquals(trueSubgraph, solutionSubgraph);
	}
	
	@Test
	public void testDataset01() {
		String jsonStr = "{" + 
				"\"0\": [1, 3], " + 
				"\"1\": [0, 2, 4], " + 
				"\"2\": [1, 5], " + 
				"\"3\": [0, 4, 6], " + 
				"\"4\": [1, 3, 5, 7], " + 
				"\"5\": [2, 4, 8], " + 
				"\"6\": [3, 7, 9], " +
				"\"7\": [4, 6, 8, 10], " + 
				"\"8\": [5, 7, 11], " + 
				"\"9\": [6, 10], " +
				"\"10\": [7, 9, 11], " +
				"\"11\": [8, 10]}";
		ColorableGraph G = null;
		try {
			G = ColorableGraph.fromJSONString_2(jsonStr);
		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		
		// Same id scheme as the 3x3 grid, extended to four rows: nodes 9, 10 and 11 form row 3,
		// and 10 is below 7.
		double[] prizes = {0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61};
		prizes[6] = 0.001;
		prizes[8] = 0.001;
		prizes[2] = 0.001;
		prizes[10] = 0.001;
		for(int i = 0; i < prizes.length; i++) {
			G.setPrize(i, prizes[i]);
		}
		
		// Trace: 2-5-8 goes down the right column, 8-7-6 crosses row 2, and 10 hangs off 7. That
		// adds nodes 5 and 7 (both 0.61) to the four 0.001 nodes, giving six nodes.
		Integer[] trueSubgraph = {2, 5, 6, 7, 8, 10};
		Integer[] solutionSubgraph = null;
		
		for(int i = 0; i < 100; i++) {
			MacsSolution solution = ColorCoding.colCodeMACS(G, 0.15, trueSubgraph.length, 0.1);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) {
				break;
			}
		}
		
		assertArrayEquals(trueSubgraph, solutionSubgraph);
	}

	@Test
	public void testDataset02() {
		String jsonStr = "{" + 
				"\"0\": [1, 3], " + 
				"\"1\": [0, 2, 4], " + 
				"\"2\": [1, 5], " + 
				"\"3\": [0, 4, 6], " + 
				"\"4\": [1, 3, 5, 7], " + 
				"\"5\": [2, 4, 8], " + 
				"\"6\": [3, 7, 9], " +
				"\"7\": [4, 6, 8, 10], " + 
				"\"8\": [5, 7, 11], " + 
				"\"9\": [6, 10], " +
				"\"10\": [7, 9, 11], " +
				"\"11\": [8, 10]}";
		ColorableGraph G = null;
		try {
			G = ColorableGraph.fromJSONString_2(jsonStr);
		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		
		double[] prizes = {0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61};
		prizes[2] = 0.001;
		prizes[3] = 0.001;
		prizes[8] = 0.001;
		prizes[9] = 0.001;
		for(int i = 0; i < prizes.length; i++) {
			G.setPrize(i, prizes[i]);
		}
		
		// Trace: 2-5-4-3 crosses two rows, 3-6-9 goes down the left column, and 8 hangs off 5. The
		// set {2,3,5,6,7,8,9} also connects the same four low nodes with seven nodes, so only the
		// seed decides between them.
		Integer[] trueSubgraph = {2, 3, 4, 5, 6, 8, 9};
		Integer[] solutionSubgraph = null;
		
		// Calling setSeed(2) replaces the default seed, so this Random yields the same stream as
		// new Random(2).
		Random random = new Random();
		random.setSeed(2);
		// colCodeMACSIter takes an int in the fourth position (300 here) where colCodeMACS takes a
		// double. It gets a single call, with no retry loop.
		MacsSolution solution = ColorCoding.colCodeMACSIter(G, 0.15, trueSubgraph.length, 300, random);
		solutionSubgraph = new Integer[solution.getNodes().size()];
		solution.getNodes().toArray(solutionSubgraph);
		Arrays.sort(solutionSubgraph);
		
		assertArrayEquals(trueSubgraph, solutionSubgraph);
	}
	
	@Test
	public void testDataset03() {
		String jsonStr = "{" + 
				"\"0\": [1, 3], " + 
				"\"1\": [0, 2, 4], " + 
				"\"2\": [1, 5], " + 
				"\"3\": [0, 4, 6], " + 
				"\"4\": [1, 3, 5, 7], " + 
				"\"5\": [2, 4, 8], " + 
				"\"6\": [3, 7, 9], " +
				"\"7\": [4, 6, 8, 10], " + 
				"\"8\": [5, 7, 11], " + 
				"\"9\": [6, 10], " +
				"\"10\": [7, 9, 11], " +
				"\"11\": [8, 10]}";
		ColorableGraph G = null;
		try {
			G = ColorableGraph.fromJSONString_2(jsonStr);
		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		
		double[] prizes = {0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61};
		prizes[2] = 0.001;
		prizes[0] = 0.001;
		prizes[8] = 0.001;
		prizes[9] = 0.001;
		for(int i = 0; i < prizes.length; i++) {
			G.setPrize(i, prizes[i]);
		}
		
		// Trace: 0-1-2 along the top, 2-5-8-11 down the right, then 11-10-9 along the bottom. That
		// is eight nodes, with 0, 2, 8 and 9 at 0.001. Another connected set with eight nodes,
		// {0,1,2,3,5,6,8,9}, holds the same low nodes.
		Integer[] trueSubgraph = {0, 1, 2, 5, 8, 9, 10, 11};
		Integer[] solutionSubgraph = null;
		
		Random random = new Random(10);
		// A larger count (1000) than the other colCodeMACSIter call, with seed 10.
		MacsSolution solution = ColorCoding.colCodeMACSIter(G, 0.15, trueSubgraph.length, 1000, random);
		solutionSubgraph = new Integer[solution.getNodes().size()];
		solution.getNodes().toArray(solutionSubgraph);
		Arrays.sort(solutionSubgraph);
		
		assertArrayEquals(trueSubgraph, solutionSubgraph);
	}

	@Test
	public void testDataset04() {
		String jsonStr = "{" + 
				"\"0\": [1, 3], " + 
				"\"1\": [0, 2, 4], " + 
				"\"2\": [1, 5], " + 
				"\"3\": [0, 4, 6], " + 
				"\"4\": [1, 3, 5, 7], " + 
				"\"5\": [2, 4, 8], " + 
				"\"6\": [3, 7, 9], " +
				"\"7\": [4, 6, 8, 10], " + 
				"\"8\": [5, 7, 11], " + 
				"\"9\": [6, 10], " +
				"\"10\": [7, 9, 11], " +
				"\"11\": [8, 10]}";
		ColorableGraph G = null;
		try {
			G = ColorableGraph.fromJSONString_2(jsonStr);
		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		
		double[] prizes = {0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61};
		prizes[0] = 0.001;
		prizes[4] = 0.001;
		prizes[8] = 0.001;
		prizes[10] = 0.001;
		for(int i = 0; i < prizes.length; i++) {
			G.setPrize(i, prizes[i]);
		}
		
		// Trace: 0-1-4-7-8 with 10 below 7. The set {0,3,4,7,8,10} also covers 0, 4, 8 and 10 in
		// six nodes, so the fixed seed 1 is what pins this answer.
		Integer[] trueSubgraph = {0, 1, 4, 7, 8, 10};
		Integer[] solutionSubgraph = null;
		
		Random random = new Random(1);
		MacsSolution solution = ColorCoding.colCodeMACS(G, 0.15, trueSubgraph.length, 0.1, random);
		solutionSubgraph = new Integer[solution.getNodes().size()];
		solution.getNodes().toArray(solutionSubgraph);
		Arrays.sort(solutionSubgraph);
		
		assertArrayEquals(trueSubgraph, solutionSubgraph);
	}

	@Test
	public void testDataset05() {
		String jsonStr = "{" + 
				"\"0\": [1, 3], " + 
				"\"1\": [0, 2, 4], " + 
				"\"2\": [1, 5], " + 
				"\"3\": [0, 4, 6], " + 
				"\"4\": [1, 3, 5, 7], " + 
				"\"5\": [2, 4, 8], " + 
				"\"6\": [3, 7, 9], " +
				"\"7\": [4, 6, 8, 10], " + 
				"\"8\": [5, 7, 11], " + 
				"\"9\": [6, 10], " +
				"\"10\": [7, 9, 11], " +
				"\"11\": [8, 10]}";
		ColorableGraph G = null;
		try {
			G = ColorableGraph.fromJSONString_2(jsonStr);
		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		
		double[] prizes = {0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61};
		prizes[0] = 0.001;
		prizes[1] = 0.001;
		prizes[2] = 0.001;
		prizes[9] = 0.001;
		prizes[10] = 0.001;
		prizes[11] = 0.001;
		for(int i = 0; i < prizes.length; i++) {
			G.setPrize(i, prizes[i]);
		}
		
		// The low nodes form the top row (0,1,2) and the bottom row (9,10,11), and the right
		// column 5-8 joins them. Joining through 3-6 or 4-7 also gives eight nodes with the same
		// prizes.
		Integer[] trueSubgraph = {0, 1, 2, 5, 8, 9, 10, 11};
		Integer[] solutionSubgraph = null;
		
		Random random = new Random(2);
		// The literal 8 equals trueSubgraph.length.
		MacsSolution solution = ColorCoding.colCodeMACSIter(G, 0.15, 8, 1000, random);
		solutionSubgraph = new Integer[solution.getNodes().size()];
		solution.getNodes().toArray(solutionSubgraph);
		Arrays.sort(solutionSubgraph);
		
		assertArrayEquals(trueSubgraph, solutionSubgraph);
	}

	@Test
	public void testDataset06() {
		String jsonStr = "{" + 
				"\"0\": [1, 3], " + 
				"\"1\": [0, 2, 4], " + 
				"\"2\": [1, 5], " + 
				"\"3\": [0, 4, 6], " + 
				"\"4\": [1, 3, 5, 7], " + 
				"\"5\": [2, 4, 8], " + 
				"\"6\": [3, 7, 9], " +
				"\"7\": [4, 6, 8, 10], " + 
				"\"8\": [5, 7, 11], " + 
				"\"9\": [6, 10], " +
				"\"10\": [7, 9, 11], " +
				"\"11\": [8, 10]}";
		ColorableGraph G = null;
		try {
			G = ColorableGraph.fromJSONString_2(jsonStr);
		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		
		double[] prizes = {0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61};
		prizes[0] = 0.001;
		prizes[11] = 0.001;
		for(int i = 0; i < prizes.length; i++) {
			G.setPrize(i, prizes[i]);
		}
		
		// Nodes 0 and 11 are five steps apart, so any shortest path between them has six nodes.
		// Other six-node paths, such as 0-3-6-9-10-11, carry the same prizes, so this expectation
		// depends on seed 9.
		Integer[] trueSubgraph = {0, 1, 2, 5, 8, 11};
		Integer[] solutionSubgraph = null;
		
		Random random = new Random(9);
		// A smaller fourth argument (0.01) than the 0.1 used in most grid tests.
		MacsSolution solution = ColorCoding.colCodeMACS(G, 0.15, trueSubgraph.length, 0.01, random);
		solutionSubgraph = new Integer[solution.getNodes().size()];
		solution.getNodes().toArray(solutionSubgraph);
		Arrays.sort(solutionSubgraph);
		
		assertArrayEquals(trueSubgraph, solutionSubgraph);
	}

	@Test
	public void testDataset07() {
		String jsonStr = "{" + 
				"\"0\": [1, 3], " + 
				"\"1\": [0, 2, 4], " + 
				"\"2\": [1, 5], " + 
				"\"3\": [0, 4, 6], " + 
				"\"4\": [1, 3, 5, 7], " + 
				"\"5\": [2, 4, 8], " + 
				"\"6\": [3, 7, 9], " +
				"\"7\": [4, 6, 8, 10], " + 
				"\"8\": [5, 7, 11], " + 
				"\"9\": [6, 10], " +
				"\"10\": [7, 9, 11], " +
				"\"11\": [8, 10]}";
		ColorableGraph G = null;
		try {
			G = ColorableGraph.fromJSONString_2(jsonStr);
		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		
		double[] prizes = {0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61};
		prizes[0] = 0.001;
		prizes[10] = 0.001;
		prizes[11] = 0.001;
		for(int i = 0; i < prizes.length; i++) {
			G.setPrize(i, prizes[i]);
		}
		
		// Trace: 0-1-4-7-10-11 runs down the middle column. Paths such as 0-3-6-9-10-11 also have
		// six nodes with the same prizes, and the unseeded retry loop accepts whichever matching
		// run comes first.
		Integer[] trueSubgraph = {0, 1, 4, 7, 10, 11};
		Integer[] solutionSubgraph = null;
		
		for(int i = 0; i < 100; i++) {
			MacsSolution solution = ColorCoding.colCodeMACS(G, 0.15, trueSubgraph.length, 0.01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) {
				break;
			}
		}
		
		assertArrayEquals(trueSubgraph, solutionSubgraph);
	}

	@Test
	public void testDataset08() {
		String jsonStr = "{" + 
				"\"0\": [1, 3], " + 
				"\"1\": [0, 2, 4], " + 
				"\"2\": [1, 5], " + 
				"\"3\": [0, 4, 6], " + 
				"\"4\": [1, 3, 5, 7], " + 
				"\"5\": [2, 4, 8], " + 
				"\"6\": [3, 7, 9], " +
				"\"7\": [4, 6, 8, 10], " + 
				"\"8\": [5, 7, 11], " + 
				"\"9\": [6, 10], " +
				"\"10\": [7, 9, 11], " +
				"\"11\": [8, 10]}";
		ColorableGraph G = null;
		try {
			G = ColorableGraph.fromJSONString_2(jsonStr);
		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		
		double[] prizes = {0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61};
		prizes[0] = 0.001;
		prizes[1] = 0.001;
		prizes[10] = 0.001;
		prizes[11] = 0.001;
		for(int i = 0; i < prizes.length; i++) {
			G.setPrize(i, prizes[i]);
		}
		
		// Nodes 1 and 10 share a column and are three steps apart, so 1-4-7-10 is their only
		// shortest link. Adding 0 and 11 makes this the only six-node connected set that holds all
		// four 0.001 nodes.
		Integer[] trueSubgraph = {0, 1, 4, 7, 10, 11};
		Integer[] solutionSubgraph = null;
		
		for(int i = 0; i < 100; i++) {
			MacsSolution solution = ColorCoding.colCodeMACS(G, 0.15, trueSubgraph.length, 0.1);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) {
				break;
			}
		}
		
		assertArrayEquals(trueSubgraph, solutionSubgraph);
	}

	@Test
	public void testDataset09() {
		String jsonStr = "{" + 
				"\"0\": [1, 3], " + 
				"\"1\": [0, 2, 4], " + 
				"\"2\": [1, 5], " + 
				"\"3\": [0, 4, 6], " + 
				"\"4\": [1, 3, 5, 7], " + 
				"\"5\": [2, 4, 8], " + 
				"\"6\": [3, 7, 9], " +
				"\"7\": [4, 6, 8, 10], " + 
				"\"8\": [5, 7, 11], " + 
				"\"9\": [6, 10], " +
				"\"10\": [7, 9, 11], " +
				"\"11\": [8, 10]}";
		ColorableGraph G = null;
		try {
			G = ColorableGraph.fromJSONString_2(jsonStr);
		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		
		double[] prizes = {0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61};
		prizes[0] = 0.001;
		prizes[3] = 0.001;
		prizes[5] = 0.001;
		prizes[8] = 0.001;
		prizes[9] = 0.001;
		for(int i = 0; i < prizes.length; i++) {
			G.setPrize(i, prizes[i]);
		}
		
		// Trace: 0-3-6-9 goes down the left column, and 3-4-5-8 reaches the right side. The set
		// {0,3,5,6,7,8,9} (via 6-7-8) is another seven-node option with the same prizes, so seed 4
		// selects between them.
		Integer[] trueSubgraph = {0, 3, 4, 5, 6, 8, 9};
		Integer[] solutionSubgraph = null;
		
		Random random = new Random(4);
		MacsSolution solution = ColorCoding.colCodeMACS(G, 0.15, trueSubgraph.length, 0.1, random);
		solutionSubgraph = new Integer[solution.getNodes().size()];
		solution.getNodes().toArray(solutionSubgraph);
		Arrays.sort(solutionSubgraph);
		
		assertArrayEquals(trueSubgraph, solutionSubgraph);
	}

	@Test
	public void testDataset10() {
		String jsonStr = "{" + 
				"\"0\": [1, 3], " + 
				"\"1\": [0, 2, 4], " + 
				"\"2\": [1, 5], " + 
				"\"3\": [0, 4, 6], " + 
				"\"4\": [1, 3, 5, 7], " + 
				"\"5\": [2, 4, 8], " + 
				"\"6\": [3, 7, 9], " +
				"\"7\": [4, 6, 8, 10], " + 
				"\"8\": [5, 7, 11], " + 
				"\"9\": [6, 10], " +
				"\"10\": [7, 9, 11], " +
				"\"11\": [8, 10]}";
		ColorableGraph G = null;
		try {
			G = ColorableGraph.fromJSONString_2(jsonStr);
		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		
		double[] prizes = {0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61};
		prizes[0] = 0.001;
		prizes[2] = 0.001;
		prizes[9] = 0.001;
		prizes[11] = 0.001;
		for(int i = 0; i < prizes.length; i++) {
			G.setPrize(i, prizes[i]);
		}
		
		// The top row {0,1,2} and the bottom row {9,10,11} have matching prizes: 0.001 at both
		// ends and 0.61 in the middle. A run may return either, so the loop keeps retrying until
		// the top row appears.
		Integer[] trueSubgraph = {0, 1, 2};
		Integer[] solutionSubgraph = null;
		
		for(int i = 0; i < 100; i++) {
			MacsSolution solution = ColorCoding.colCodeMACS(G, 0.15, trueSubgraph.length, 0.1);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) {
				break;
			}
		}
		
		assertArrayEquals(trueSubgraph, solutionSubgraph);
	}

	@Test
	public void testDataset11() {
		String jsonStr = "{" + 
				"\"0\": [1, 3], " + 
				"\"1\": [0, 2, 4], " + 
				"\"2\": [1, 5], " + 
				"\"3\": [0, 4, 6], " + 
				"\"4\": [1, 3, 5, 7], " + 
				"\"5\": [2, 4, 8], " + 
				"\"6\": [3, 7, 9], " +
				"\"7\": [4, 6, 8, 10], " + 
				"\"8\": [5, 7, 11], " + 
				"\"9\": [6, 10], " +
				"\"10\": [7, 9, 11], " +
				"\"11\": [8, 10]}";
		ColorableGraph G = null;
		try {
			G = ColorableGraph.fromJSONString_2(jsonStr);
		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		
		double[] prizes = {0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61};
		prizes[1] = 0.001;
		prizes[10] = 0.001;
		for(int i = 0; i < prizes.length; i++) {
			G.setPrize(i, prizes[i]);
		}
		
		// Nodes 1 and 10 sit in the same column, so 1-4-7-10 is the only four-node path joining
		// the two low nodes.
		Integer[] trueSubgraph = {1, 4, 7, 10};
		Integer[] solutionSubgraph = null;
		
		for(int i = 0; i < 100; i++) {
			MacsSolution solution = ColorCoding.colCodeMACS(G, 0.15, trueSubgraph.length, 0.01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) {
				break;
			}
		}
		
		assertArrayEquals(trueSubgraph, solutionSubgraph);
	}

	@Test
	public void testDataset12() {
		String jsonStr = "{" + 
				"\"0\": [1, 3], " + 
				"\"1\": [0, 2, 4], " + 
				"\"2\": [1, 5], " + 
				"\"3\": [0, 4, 6], " + 
				"\"4\": [1, 3, 5, 7], " + 
				"\"5\": [2, 4, 8], " + 
				"\"6\": [3, 7, 9], " +
				"\"7\": [4, 6, 8, 10], " + 
				"\"8\": [5, 7, 11], " + 
				"\"9\": [6, 10], " +
				"\"10\": [7, 9, 11], " +
				"\"11\": [8, 10]}";
		ColorableGraph G = null;
		try {
			G = ColorableGraph.fromJSONString_2(jsonStr);
		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		
		double[] prizes = {0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61, 0.61};
		prizes[6] = 0.001;
		prizes[8] = 0.001;
		prizes[3] = 0.001;
		prizes[2] = 0.001;
		for(int i = 0; i < prizes.length; i++) {
			G.setPrize(i, prizes[i]);
		}
		
		// Trace: 2-5-8-7-6-3 forms a path through the low nodes 2, 8, 6 and 3. The set
		// {2,3,4,5,6,8} (3-4-5-2 plus 3-6 and 5-8) is also connected with six nodes and two 0.61
		// nodes, so the loop waits for this particular one.
		Integer[] trueSubgraph = {2, 3, 5, 6, 7, 8};
		Integer[] solutionSubgraph = null;
		
		for(int i = 0; i < 100; i++) {
			MacsSolution solution = ColorCoding.colCodeMACS(G, 0.15, trueSubgraph.length, 0.01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) {
				break;
			}
		}
		
		assertArrayEquals(trueSubgraph, solutionSubgraph);
	}

	@Test
	public void testDataset13() {
		// A wheel: hub 0 is adjacent to every other node, and the rim is the cycle 1-4-2-3-5-1.
		// This same graph is reused by the next several tests.
		String jsonStr = "{\"0\": [1, 2, 3, 4, 5], \"1\": [0, 4, 5], \"2\": [0, 3, 4], \"3\": [0, 2, 5], \"4\": [0, 1, 2], \"5\": [0, 1, 3]}";
		ColorableGraph G = null;
		try {
			G = ColorableGraph.fromJSONString_2(jsonStr);
		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		
		double[] prizes = {0.01, 0.01, 0.01, 0.01, 0.01, 0.01};
		for(int i = 0; i < prizes.length; i++) {
			G.setPrize(i, prizes[i]);
		}
		
		// All six prizes are equal and k is 6, so the only set of that size is the whole wheel.
		Integer[] trueSubgraph = {0, 1, 2, 3, 4, 5};
		Integer[] solutionSubgraph = null;
		
		for(int i = 0; i < 100; i++) {
			MacsSolution solution = ColorCoding.colCodeMACS(G, 0.15, trueSubgraph.length, 0.01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) {
				break;
			}
		}
		
		assertArrayEquals(trueSubgraph, solutionSubgraph);
	}

	@Test
	public void testDataset14() {
		String jsonStr = "{\"0\": [1, 2, 3, 4, 5], \"1\": [0, 4, 5], \"2\": [0, 3, 4], \"3\": [0, 2, 5], \"4\": [0, 1, 2], \"5\": [0, 1, 3]}";
		ColorableGraph G = null;
		try {
			G = ColorableGraph.fromJSONString_2(jsonStr);
		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		
		double[] prizes = {0.01, 0.01, 0.16, 0.01, 0.16, 0.01};
		for(int i = 0; i < prizes.length; i++) {
			G.setPrize(i, prizes[i]);
		}
		
		// Nodes 2 and 4 are raised to 0.16. The remaining 0.01 nodes are joined through hub 0,
		// which is itself 0.01.
		Integer[] trueSubgraph = {0, 1, 3, 5};
		Integer[] solutionSubgraph = null;
		
		for(int i = 0; i < 100; i++) {
			MacsSolution solution = ColorCoding.colCodeMACS(G, 0.15, trueSubgraph.length, 0.01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) {
				break;
			}
		}
		
		assertArrayEquals(trueSubgraph, solutionSubgraph);
	}

	@Test
	public void testDataset15() {
		String jsonStr = "{\"0\": [1, 2, 3, 4, 5], \"1\": [0, 4, 5], \"2\": [0, 3, 4], \"3\": [0, 2, 5], \"4\": [0, 1, 2], \"5\": [0, 1, 3]}";
		ColorableGraph G = null;
		try {
			G = ColorableGraph.fromJSONString_2(jsonStr);
		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		
		double[] prizes = {0.16, 0.01, 0.16, 0.01, 0.16, 0.01};
		for(int i = 0; i < prizes.length; i++) {
			G.setPrize(i, prizes[i]);
		}
		
		// The hub and nodes 2 and 4 are 0.16. Rim edges 1-5 and 5-3 connect the three 0.01 nodes
		// without the hub.
		Integer[] trueSubgraph = {1, 3, 5};
		Integer[] solutionSubgraph = null;
		
		for(int i = 0; i < 100; i++) {
			MacsSolution solution = ColorCoding.colCodeMACS(G, 0.15, trueSubgraph.length, 0.01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) {
				break;
			}
		}
		
		assertArrayEquals(trueSubgraph, solutionSubgraph);
	}

	@Test
	public void testDataset16() {
		String jsonStr = "{\"0\": [1, 2, 3, 4, 5], \"1\": [0, 4, 5], \"2\": [0, 3, 4], \"3\": [0, 2, 5], \"4\": [0, 1, 2], \"5\": [0, 1, 3]}";
		ColorableGraph G = null;
		try {
			G = ColorableGraph.fromJSONString_2(jsonStr);
		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		
		double[] prizes = {0.16, 0.01, 0.16, 0.01, 0.16, 0.16};
		for(int i = 0; i < prizes.length; i++) {
			G.setPrize(i, prizes[i]);
		}
		
		// Nodes 1 and 3 are not adjacent, and both their common neighbours (0 and 5) are at 0.16.
		// So {1,3,5} ties with {0,1,3}, and the loop retries until the hub version appears.
		Integer[] trueSubgraph = {0, 1, 3};
		Integer[] solutionSubgraph = null;
		
		for(int i = 0; i < 100; i++) {
			MacsSolution solution = ColorCoding.colCodeMACS(G, 0.15, trueSubgraph.length, 0.01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) {
				break;
			}
		}
		
		assertArrayEquals(trueSubgraph, solutionSubgraph);
	}

	@Test
	public void testDataset17() {
		String jsonStr = "{\"0\": [1, 2, 3, 4, 5], \"1\": [0, 4, 5], \"2\": [0, 3, 4], \"3\": [0, 2, 5], \"4\": [0, 1, 2], \"5\": [0, 1, 3]}";
		ColorableGraph G = null;
		try {
			G = ColorableGraph.fromJSONString_2(jsonStr);
		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		
		double[] prizes = {0.01, 0.01, 0.16, 0.01, 0.16, 0.16};
		for(int i = 0; i < prizes.length; i++) {
			G.setPrize(i, prizes[i]);
		}
		
		// Hub 0 is now at 0.01 and links 1 and 3, so the three 0.01 nodes form a connected set by
		// themselves.
		Integer[] trueSubgraph = {0, 1, 3};
		Integer[] solutionSubgraph = null;
		
		for(int i = 0; i < 100; i++) {
			MacsSolution solution = ColorCoding.colCodeMACS(G, 0.15, trueSubgraph.length, 0.01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) {
				break;
			}
		}
		
		assertArrayEquals(trueSubgraph, solutionSubgraph);
	}

	@Test
	public void testDataset18() {
		String jsonStr = "{\"0\": [1, 2, 3, 4, 5], \"1\": [0, 4, 5], \"2\": [0, 3, 4], \"3\": [0, 2, 5], \"4\": [0, 1, 2], \"5\": [0, 1, 3]}";
		ColorableGraph G = null;
		try {
			G = ColorableGraph.fromJSONString_2(jsonStr);
		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		
		double[] prizes = {0.16, 0.01, 0.01, 0.01, 0.01, 0.01};
		for(int i = 0; i < prizes.length; i++) {
			G.setPrize(i, prizes[i]);
		}
		
		// Only the hub is raised. The five rim nodes form a cycle and stay connected without it.
		Integer[] trueSubgraph = {1, 2, 3, 4, 5};
		Integer[] solutionSubgraph = null;
		
		for(int i = 0; i < 100; i++) {
			MacsSolution solution = ColorCoding.colCodeMACS(G, 0.15, trueSubgraph.length, 0.01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) {
				break;
			}
		}
		
		assertArrayEquals(trueSubgraph, solutionSubgraph);
	}

	@Test
	public void testDataset19() {
		String jsonStr = "{\"0\": [1, 2, 3, 4, 5], \"1\": [0, 4, 5], \"2\": [0, 3, 4], \"3\": [0, 2, 5], \"4\": [0, 1, 2], \"5\": [0, 1, 3]}";
		ColorableGraph G = null;
		try {
			G = ColorableGraph.fromJSONString_2(jsonStr);
		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		
		double[] prizes = {0.16, 0.01, 0.01, 0.16, 0.16, 0.16};
		for(int i = 0; i < prizes.length; i++) {
			G.setPrize(i, prizes[i]);
		}
		
		// Nodes 1 and 2 share the neighbours 0 and 4, and both are at 0.16. So {1,2,4} ties with
		// {0,1,2}, and the retry loop waits for the hub.
		Integer[] trueSubgraph = {0, 1, 2};
		Integer[] solutionSubgraph = null;
		
		for(int i = 0; i < 100; i++) {
			MacsSolution solution = ColorCoding.colCodeMACS(G, 0.15, trueSubgraph.length, 0.01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) {
				break;
			}
		}
		
		assertArrayEquals(trueSubgraph, solutionSubgraph);
	}

	@Test
	public void testDataset20() {
		// A path 0-1-2-3-4-5. This graph is reused through testDataset28.
		String jsonStr = "{\"0\": [1], \"1\": [0, 2], \"2\": [1, 3], \"3\": [2, 4], \"4\": [3, 5], \"5\": [4]}";
		ColorableGraph G = null;
		try {
			G = ColorableGraph.fromJSONString_2(jsonStr);
		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		
		double[] prizes = {0.01, 0.01, 0.01, 0.01, 0.01, 0.01};
		for(int i = 0; i < prizes.length; i++) {
			G.setPrize(i, prizes[i]);
		}
		
		// With k = 6 on six nodes, the whole path is the only candidate of that size. The variants
		// that follow change prizes while keeping that expectation.
		Integer[] trueSubgraph = {0, 1, 2, 3, 4, 5};
		Integer[] solutionSubgraph = null;
		
		for(int i = 0; i < 100; i++) {
			MacsSolution solution = ColorCoding.colCodeMACS(G, 0.15, trueSubgraph.length, 0.01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) {
				break;
			}
		}
		
		assertArrayEquals(trueSubgraph, solutionSubgraph);
	}

	@Test
	public void testDataset21() {
		String jsonStr = "{\"0\": [1], \"1\": [0, 2], \"2\": [1, 3], \"3\": [2, 4], \"4\": [3, 5], \"5\": [4]}";
		ColorableGraph G = null;
		try {
			G = ColorableGraph.fromJSONString_2(jsonStr);
		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		
		double[] prizes = {0.01, 0.01, 0.01, 0.16, 0.01, 0.01};
		for(int i = 0; i < prizes.length; i++) {
			G.setPrize(i, prizes[i]);
		}
		
		Integer[] trueSubgraph = {0, 1, 2, 3, 4, 5};
		Integer[] solutionSubgraph = null;
		
		for(int i = 0; i < 100; i++) {
			MacsSolution solution = ColorCoding.colCodeMACS(G, 0.15, trueSubgraph.length, 0.01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) {
				break;
			}
		}
		
		assertArrayEquals(trueSubgraph, solutionSubgraph);
	}

	@Test
	public void testDataset22() {
		String jsonStr = "{\"0\": [1], \"1\": [0, 2], \"2\": [1, 3], \"3\": [2, 4], \"4\": [3, 5], \"5\": [4]}";
		ColorableGraph G = null;
		try {
			G = ColorableGraph.fromJSONString_2(jsonStr);
		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		
		double[] prizes = {0.01, 0.01, 0.16, 0.16, 0.01, 0.01};
		for(int i = 0; i < prizes.length; i++) {
			G.setPrize(i, prizes[i]);
		}
		
		Integer[] trueSubgraph = {0, 1, 2, 3, 4, 5};
		Integer[] solutionSubgraph = null;
		
		for(int i = 0; i < 100; i++) {
			MacsSolution solution = ColorCoding.colCodeMACS(G, 0.15, trueSubgraph.length, 0.01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) {
				break;
			}
		}
		
		assertArrayEquals(trueSubgraph, solutionSubgraph);
	}

	@Test
	public void testDataset23() {
		String jsonStr = "{\"0\": [1], \"1\": [0, 2], \"2\": [1, 3], \"3\": [2, 4], \"4\": [3, 5], \"5\": [4]}";
		ColorableGraph G = null;
		try {
			G = ColorableGraph.fromJSONString_2(jsonStr);
		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		
		double[] prizes = {0.03, 0.16, 0.03, 0.16, 0.16, 0.16};
		for(int i = 0; i < prizes.length; i++) {
			G.setPrize(i, prizes[i]);
		}
		
		// Connected three-node sets on the path are consecutive runs. Only {0,1,2} contains both
		// 0.03 nodes.
		Integer[] trueSubgraph = {0, 1, 2};
		Integer[] solutionSubgraph = null;
		
		for(int i = 0; i < 100; i++) {
			MacsSolution solution = ColorCoding.colCodeMACS(G, 0.15, trueSubgraph.length, 0.01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) {
				break;
			}
		}
		
		assertArrayEquals(trueSubgraph, solutionSubgraph);
	}

	@Test
	public void testDataset24() {
		String jsonStr = "{\"0\": [1], \"1\": [0, 2], \"2\": [1, 3], \"3\": [2, 4], \"4\": [3, 5], \"5\": [4]}";
		ColorableGraph G = null;
		try {
			G = ColorableGraph.fromJSONString_2(jsonStr);
		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		
		// Node 0's 0.00001 is the lowest prize; nodes 2 and 5 are next at 0.03.
		double[] prizes = {0.00001, 0.16, 0.03, 0.16, 0.16, 0.03};
		for(int i = 0; i < prizes.length; i++) {
			G.setPrize(i, prizes[i]);
		}
		
		Integer[] trueSubgraph = {0};
		Integer[] solutionSubgraph = null;
		
		// A single unseeded call with a literal target size of 1, and no retry loop.
		MacsSolution solution = ColorCoding.colCodeMACS(G, 0.15, 1, 0.01);
		solutionSubgraph = new Integer[solution.getNodes().size()];
		solution.getNodes().toArray(solutionSubgraph);
		Arrays.sort(solutionSubgraph);
		
		assertArrayEquals(trueSubgraph, solutionSubgraph);
	}

	@Test
	public void testDataset25() {
		String jsonStr = "{\"0\": [1], \"1\": [0, 2], \"2\": [1, 3], \"3\": [2, 4], \"4\": [3, 5], \"5\": [4]}";
		ColorableGraph G = null;
		try {
			G = ColorableGraph.fromJSONString_2(jsonStr);
		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		
		// Nodes 0 and 5 both carry 0.05. The assertion expects node 0 from one unseeded call.
		double[] prizes = {0.05, 0.16, 0.16, 0.16, 0.16, 0.05};
		for(int i = 0; i < prizes.length; i++) {
			G.setPrize(i, prizes[i]);
		}
		
		Integer[] trueSubgraph = {0};
		Integer[] solutionSubgraph = null;
		
		MacsSolution solution = ColorCoding.colCodeMACS(G, 0.15, trueSubgraph.length, 0.01);
		solutionSubgraph = new Integer[solution.getNodes().size()];
		solution.getNodes().toArray(solutionSubgraph);
		Arrays.sort(solutionSubgraph);
		
		assertArrayEquals(trueSubgraph, solutionSubgraph);
	}

	@Test
	public void testDataset26() {
		String jsonStr = "{\"0\": [1], \"1\": [0, 2], \"2\": [1, 3], \"3\": [2, 4], \"4\": [3, 5], \"5\": [4]}";
		ColorableGraph G = null;
		try {
			G = ColorableGraph.fromJSONString_2(jsonStr);
		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		
		double[] prizes = {0.01, 0.16, 0.16, 0.16, 0.16, 0.01};
		for(int i = 0; i < prizes.length; i++) {
			G.setPrize(i, prizes[i]);
		}
		
		// Raising the middle four to 0.16 does not change the result, because k = 6 still only
		// admits the whole path.
		Integer[] trueSubgraph = {0, 1, 2, 3, 4, 5};
		Integer[] solutionSubgraph = null;
		
		for(int i = 0; i < 100; i++) {
			MacsSolution solution = ColorCoding.colCodeMACS(G, 0.15, trueSubgraph.length, 0.01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) {
				break;
			}
		}
		
		assertArrayEquals(trueSubgraph, solutionSubgraph);
	}

	@Test
	public void testDataset27() {
		String jsonStr = "{\"0\": [1], \"1\": [0, 2], \"2\": [1, 3], \"3\": [2, 4], \"4\": [3, 5], \"5\": [4]}";
		ColorableGraph G = null;
		try {
			G = ColorableGraph.fromJSONString_2(jsonStr);
		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		
		double[] prizes = {0.01, 0.16, 0.16, 0.16, 0.16, 0.00001};
		for(int i = 0; i < prizes.length; i++) {
			G.setPrize(i, prizes[i]);
		}
		
		// Node 5's 0.00001 is the unique minimum. Node 0 is next at 0.01.
		Integer[] trueSubgraph = {5};
		Integer[] solutionSubgraph = null;
		
		MacsSolution solution = ColorCoding.colCodeMACS(G, 0.15, trueSubgraph.length, 0.01);
		solutionSubgraph = new Integer[solution.getNodes().size()];
		solution.getNodes().toArray(solutionSubgraph);
		Arrays.sort(solutionSubgraph);
		
		assertArrayEquals(trueSubgraph, solutionSubgraph);
	}

	@Test
	public void testDataset28() {
		String jsonStr = "{\"0\": [1], \"1\": [0, 2], \"2\": [1, 3], \"3\": [2, 4], \"4\": [3, 5], \"5\": [4]}";
		ColorableGraph G = null;
		try {
			G = ColorableGraph.fromJSONString_2(jsonStr);
		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		
		double[] prizes = {0.01, 0.16, 0.01, 0.16, 0.01, 0.01};
		for(int i = 0; i < prizes.length; i++) {
			G.setPrize(i, prizes[i]);
		}
		
		// The 0.16 values at nodes 1 and 3 do not matter, for the same reason as the other k = 6
		// path tests.
		Integer[] trueSubgraph = {0, 1, 2, 3, 4, 5};
		Integer[] solutionSubgraph = null;
		
		for(int i = 0; i < 100; i++) {
			MacsSolution solution = ColorCoding.colCodeMACS(G, 0.15, trueSubgraph.length, 0.01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) {
				break;
			}
		}
		
		assertArrayEquals(trueSubgraph, solutionSubgraph);
	}

	/**
	 * H gives node 0 (0.4) prize 1, and alone (k 1) it scores KL(1, 0.4) = ln 2.5, below that
	 * prize.
	 */
	@Test
	public void parallelSearchReportsTheScoreOfASingleNode() throws Exception {
		// Two nodes joined by one edge. With k = 1, each candidate set is a single node.
		ColorableGraph G = Graph.completeColorableGraph(2);
		G.setPrize(0, 0.4);
		G.setPrize(1, 0.99);
		// ln 2.5 is about 0.9163. The 1e-9 delta allows only floating-point rounding. This variant
		// takes a count of 10 and no Random, and it uses 0.5 where the other calls use 0.15.
		assertEquals(Math.log(2.5), ColorCoding.colCodeMACSIterParallel(G, 0.5, 1, 10).getAnomalyScore(), 1e-9);
	}
}
