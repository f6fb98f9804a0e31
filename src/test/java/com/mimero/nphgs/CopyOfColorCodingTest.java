/*
 * Builds small graphs from JSON neighbour lists (a 3x3 grid, a 4x3 grid, a six-node graph with a
 * hub, a six-node path) or as complete graphs, gives each node a prize, and checks which node set
 * the search methods of CopyOfColorCoding return. In every case the second argument is 0.15;
 * prizes of 0.03 or less sit below it and prizes of 0.16, 0.5 or 0.61 sit above it. Each expected
 * set is connected in its graph and, where the size argument allows, joins the low-prize nodes
 * using as few other nodes as possible. Calls either run once with a seeded Random, or run
 * unseeded up to 100 times until the expected set appears. The last test instead checks the root
 * and score of the two parallel variants.
 */
package com.mimero.nphgs;

import static com.mimero.nphgs.CopyOfColorCoding.colCodeMACS;
import static com.mimero.nphgs.CopyOfColorCoding.colCodeMACSIter;

import com.mimero.common.ColorableGraph;
import com.mimero.common.Graph;
import com.mimero.pcst.NetWorthSolution;

import java.util.Arrays;
import java.util.Random;

import org.json.simple.parser.ParseException;
import org.junit.Assert;
import org.junit.Test;

public class CopyOfColorCodingTest {

	/**
	 * With every prize at 0.5, no node is below 0.15, and the size argument is 5, so the whole
	 * graph is the expected answer. The seed 14 makes the single call repeat the same run each
	 * time.
	 */
	@Test
	public void testMostAnomalousSubgraphReturnsAllNodesWhenNothingIsAnomalous(){
		// The expected ids {0,...,4} rely on this graph numbering its five nodes 0 to 4.
		ColorableGraph G = Graph.completeColorableGraph(5);
		// Prizes are set on the data of each node that getAllNodes returns, so none is skipped,
		// whereas the JSON-built tests below set them by index through G.setPrize.
		for(int v: G.getAllNodes()){
			G.getNodeData(v).setPrize(0.5);
		}
		Integer[] trueSubgraph = new Integer[]{0, 1, 2, 3, 4};
		Integer[] solutionSubgraph = null;
		Random random = new Random(14);
		// The third argument is the size of the expected set. The fourth is 0.1 here and 0.01 in
		// some later tests. The Random is passed in, so the outcome depends on seed 14.
		MacsSolution solution = colCodeMACS(G, 0.15, trueSubgraph.length, .1, random);
		// The array is sized from getNodes().size(), so assertArrayEquals also catches a result
		// with too many or too few nodes.
		solutionSubgraph = new Integer[solution.getNodes().size()];
		solution.getNodes().toArray(solutionSubgraph);
		// Sorting removes any dependence on the order in which getNodes yields ids, so the result
		// can be compared with the ascending expected array.
		Arrays.sort(solutionSubgraph);
		Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
	}
	
	/**
	 * This is a 3x3 grid with rows 0-1-2, 3-4-5 and 6-7-8. The low nodes are 2, 6, 7 and 8. Nodes
	 * 6-7-8 already form a path, and 5 is the one node that links 2 to it (2-5, 5-8), which gives
	 * five nodes.
	 */
	@Test
	public void testDataset00(){
		// Each key is a node id written as a string and maps to that node's neighbours. Every list
		// here is symmetric: if 1 lists 0, then 0 lists 1.
		String jsonStr = "{\"0\": [1, 3], \"1\": [0, 2, 4], \"2\": [1, 5], " +
				"\"3\": [0, 4, 6], \"4\": [1, 3, 5, 7], \"5\": [2, 4, 8], " +
				"\"6\": [3, 7], \"7\": [4, 6, 8], \"8\": [5, 7]}";
				
		ColorableGraph G = null;
		// If parsing fails, the input and stack trace are printed and G stays null, so the first
		// G.setPrize below throws NullPointerException and the test errors out instead of running
		// on no graph.
		try {
			
			G = ColorableGraph.fromJSONString_2(jsonStr);

		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		// All nodes start at 0.61, above 0.15, and the overwritten entries drop to 0.01, below it.
		// Array index i becomes the prize of node i in the loop below, so indices must match the
		// JSON keys.
		double[] prizes = {0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61};
		prizes[6] = 0.01;
		prizes[8] = 0.01;
		prizes[2] = 0.01;
		prizes[7] = 0.01;

		for(int i = 0; i < prizes.length; i++){
			G.setPrize(i, prizes[i]);
		}
		
		// This list is in ascending order because it is compared with the sorted result.
		Integer[] trueSubgraph = {2, 5, 6, 7, 8};
		Integer[] solutionSubgraph = null;
		// colCodeMACS without a Random argument is retried up to 100 times. The test passes if any
		// attempt returns exactly the expected set, and fails only when all 100 miss.
		for(int i = 0; i < 100; i++){
			MacsSolution solution = colCodeMACS(G, 0.15, trueSubgraph.length, .1);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			if(Arrays.equals(trueSubgraph, solutionSubgraph)){break;}
		}
		Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
		
		
	}
	
	/**
	 * This is a 4x3 grid with rows 0-1-2, 3-4-5, 6-7-8 and 9-10-11. The low nodes are 2, 6, 8 and
	 * 10. Node 5 joins 2 to 8, and 7 joins 8 to both 6 and 10, giving six nodes in total.
	 */
	@Test
	public void testDataset01(){
		String jsonStr = "{\"0\": [1, 3], \"1\": [0, 2, 4], \"2\": [1, 5], " +
				"\"3\": [0, 4, 6], \"4\": [1, 3, 5, 7], \"5\": [2, 4, 8], " +
				"\"6\": [3, 7, 9], \"7\": [4, 6, 8, 10], \"8\": [5, 7, 11], " +
				"\"9\": [6, 10], \"10\": [7, 9, 11], \"11\": [8, 10]}";
				
		ColorableGraph G = null;
		try {
			
			G = ColorableGraph.fromJSONString_2(jsonStr);

		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		double[] prizes = {0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61};
		// These prizes are 0.001 rather than 0.01 and are still below 0.15.
		prizes[6] = 0.001;
		prizes[8] = 0.001;
		prizes[2] = 0.001;
		prizes[10] = 0.001;

		for(int i = 0; i < prizes.length; i++){
			G.setPrize(i, prizes[i]);
		}
		
		Integer[] trueSubgraph = {2, 5, 6, 7, 8, 10};
		Integer[] solutionSubgraph = null;
		for(int i = 0; i < 100; i++){
			MacsSolution solution = colCodeMACS(G, 0.15, trueSubgraph.length, .1);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			if(Arrays.equals(trueSubgraph, solutionSubgraph)){break;}
		}
		Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
		
		
	}

	/**
	 * The low nodes are 2, 3, 8 and 9. The expected set joins them through 2-5-8, 5-4-3 and 3-6-9.
	 * Putting 7 in place of 4 (6-7-8) gives another connected seven-node set with the same low
	 * nodes, so the result depends on the seed and is checked after one call, with no retries.
	 */
	@Test
	public void testDataset02(){
		String jsonStr = "{\"0\": [1, 3], \"1\": [0, 2, 4], \"2\": [1, 5], " +
				"\"3\": [0, 4, 6], \"4\": [1, 3, 5, 7], \"5\": [2, 4, 8], " +
				"\"6\": [3, 7, 9], \"7\": [4, 6, 8, 10], \"8\": [5, 7, 11], " +
				"\"9\": [6, 10], \"10\": [7, 9, 11], \"11\": [8, 10]}";
				
		ColorableGraph G = null;
		try {
			
			G = ColorableGraph.fromJSONString_2(jsonStr);

		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		double[] prizes = {0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61};
		prizes[2] = 0.001;
		prizes[3] = 0.001;
		prizes[8] = 0.001;
		prizes[9] = 0.001;

		for(int i = 0; i < prizes.length; i++){
			G.setPrize(i, prizes[i]);
		}
		
		Integer[] trueSubgraph = {2, 3, 4, 5, 6, 8, 9};
		Integer[] solutionSubgraph = null;
		// Setting seed 2 right after construction leaves the generator in the same state as new
		// Random(2).
		Random random = new Random();
		random.setSeed(2);
		// colCodeMACSIter takes an integer fourth argument, 300 here and 1000 in later tests, in
		// place of the fractional one that colCodeMACS takes.
		MacsSolution solution = colCodeMACSIter(G, 0.15, trueSubgraph.length,300, random);
		solutionSubgraph = new Integer[solution.getNodes().size()];
		solution.getNodes().toArray(solutionSubgraph);
		Arrays.sort(solutionSubgraph);
		Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
		
		
	}

	/**
	 * The low nodes are 0, 2, 8 and 9, and the expected set is the path 0-1-2-5-8-11-10-9. Other
	 * connected eight-node sets hold the same four low nodes, for example {0,1,2,3,6,7,8,9}, so
	 * only the fixed seed 10 makes this exact answer reproducible.
	 */
	@Test
	public void testDataset03(){
		String jsonStr = "{\"0\": [1, 3], \"1\": [0, 2, 4], \"2\": [1, 5], " +
				"\"3\": [0, 4, 6], \"4\": [1, 3, 5, 7], \"5\": [2, 4, 8], " +
				"\"6\": [3, 7, 9], \"7\": [4, 6, 8, 10], \"8\": [5, 7, 11], " +
				"\"9\": [6, 10], \"10\": [7, 9, 11], \"11\": [8, 10]}";
				
		ColorableGraph G = null;
		try {
			
			G = ColorableGraph.fromJSONString_2(jsonStr);

		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		double[] prizes = {0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61};
		prizes[2] = 0.001;
		prizes[0] = 0.001;
		prizes[8] = 0.001;
		prizes[9] = 0.001;

		for(int i = 0; i < prizes.length; i++){
			G.setPrize(i, prizes[i]);
		}
		
		Integer[] trueSubgraph = {0, 1, 2, 5, 8, 9, 10, 11};
		Integer[] solutionSubgraph = null;
		Random random = new Random(10);
		MacsSolution solution = colCodeMACSIter(G, 0.15, trueSubgraph.length, 1000, random);
		solutionSubgraph = new Integer[solution.getNodes().size()];
		solution.getNodes().toArray(solutionSubgraph);
		Arrays.sort(solutionSubgraph);
		Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
		
		
	}

	/**
	 * The low nodes are 0, 4, 8 and 10. Nodes 1 and 7 join them (0-1-4-7-8 and 7-10). Putting 3 in
	 * place of 1 (0-3-4) gives an equally large set, and seed 1 decides which one is returned.
	 */
	@Test
	public void testDataset04(){
		String jsonStr = "{\"0\": [1, 3], \"1\": [0, 2, 4], \"2\": [1, 5], " +
				"\"3\": [0, 4, 6], \"4\": [1, 3, 5, 7], \"5\": [2, 4, 8], " +
				"\"6\": [3, 7, 9], \"7\": [4, 6, 8, 10], \"8\": [5, 7, 11], " +
				"\"9\": [6, 10], \"10\": [7, 9, 11], \"11\": [8, 10]}";
				
		ColorableGraph G = null;
		try {
			
			G = ColorableGraph.fromJSONString_2(jsonStr);

		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		double[] prizes = {0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61};
		prizes[0] = 0.001;
		prizes[4] = 0.001;
		prizes[8] = 0.001;
		prizes[10] = 0.001;

		for(int i = 0; i < prizes.length; i++){
			G.setPrize(i, prizes[i]);
		}
		
		Integer[] trueSubgraph = {0, 1, 4, 7, 8, 10};
		Integer[] solutionSubgraph = null;
		Random random = new Random(1);
		MacsSolution solution = colCodeMACS(G, 0.15, trueSubgraph.length, .1, random);
		solutionSubgraph = new Integer[solution.getNodes().size()];
		solution.getNodes().toArray(solutionSubgraph);
		Arrays.sort(solutionSubgraph);
		Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
		
		
	}
	
	/**
	 * The low nodes form the whole top row 0-1-2 and the whole bottom row 9-10-11, so two middle
	 * nodes in one column are enough to join them. The right column (5, 8) is expected, while the
	 * left column (3, 6) and the middle column (4, 7) give sets of the same size. The third
	 * argument is written as 8, which equals the length of the expected array.
	 */
	@Test
	public void testDataset05(){
		String jsonStr = "{\"0\": [1, 3], \"1\": [0, 2, 4], \"2\": [1, 5], " +
				"\"3\": [0, 4, 6], \"4\": [1, 3, 5, 7], \"5\": [2, 4, 8], " +
				"\"6\": [3, 7, 9], \"7\": [4, 6, 8, 10], \"8\": [5, 7, 11], " +
				"\"9\": [6, 10], \"10\": [7, 9, 11], \"11\": [8, 10]}";
				
		ColorableGraph G = null;
		try {
			
			G = ColorableGraph.fromJSONString_2(jsonStr);

		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		double[] prizes = {0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61};
		prizes[0] = 0.001;
		prizes[1] = 0.001;
		prizes[2] = 0.001;
		prizes[9] = 0.001;
		prizes[10] = 0.001;
		prizes[11] = 0.001;

		for(int i = 0; i < prizes.length; i++){
			G.setPrize(i, prizes[i]);
		}
		
		Integer[] trueSubgraph = {0, 1, 2, 5, 8, 9, 10, 11};
		Integer[] solutionSubgraph = null;
		Random random = new Random(2);
		MacsSolution solution = colCodeMACSIter(G, 0.15, 8, 1000, random);
		solutionSubgraph = new Integer[solution.getNodes().size()];
		solution.getNodes().toArray(solutionSubgraph);
		Arrays.sort(solutionSubgraph);
		Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
		
		
	}
	
	/**
	 * Nodes 0 and 11 are opposite corners, five steps apart, so any shortest path between them has
	 * six nodes. Ten such paths exist, and seed 9 is what picks out 0-1-2-5-8-11.
	 */
	@Test
	public void testDataset06(){
		String jsonStr = "{\"0\": [1, 3], \"1\": [0, 2, 4], \"2\": [1, 5], " +
				"\"3\": [0, 4, 6], \"4\": [1, 3, 5, 7], \"5\": [2, 4, 8], " +
				"\"6\": [3, 7, 9], \"7\": [4, 6, 8, 10], \"8\": [5, 7, 11], " +
				"\"9\": [6, 10], \"10\": [7, 9, 11], \"11\": [8, 10]}";
				
		ColorableGraph G = null;
		try {
			
			G = ColorableGraph.fromJSONString_2(jsonStr);

		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		double[] prizes = {0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61};
		prizes[0] = 0.001;
		prizes[11] = 0.001;

		for(int i = 0; i < prizes.length; i++){
			G.setPrize(i, prizes[i]);
		}
		
		Integer[] trueSubgraph = {0, 1, 2, 5, 8, 11};
		Integer[] solutionSubgraph = null;
		Random random = new Random(9);
		MacsSolution solution = colCodeMACS(G, 0.15, trueSubgraph.length, .01, random);
		solutionSubgraph = new Integer[solution.getNodes().size()];
		solution.getNodes().toArray(solutionSubgraph);
		Arrays.sort(solutionSubgraph);
		Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
		
		
	}
	
	/**
	 * The low nodes are 0, 10 and 11. Going down the middle column, 0-1-4-7-10, reaches 10, and 11
	 * is next to 10.
	 */
	@Test
	public void testDataset07(){
		String jsonStr = "{\"0\": [1, 3], \"1\": [0, 2, 4], \"2\": [1, 5], " +
				"\"3\": [0, 4, 6], \"4\": [1, 3, 5, 7], \"5\": [2, 4, 8], " +
				"\"6\": [3, 7, 9], \"7\": [4, 6, 8, 10], \"8\": [5, 7, 11], " +
				"\"9\": [6, 10], \"10\": [7, 9, 11], \"11\": [8, 10]}";
				
		ColorableGraph G = null;
		try {
			
			G = ColorableGraph.fromJSONString_2(jsonStr);

		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		double[] prizes = {0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61};
		prizes[0] = 0.001;
		prizes[10] = 0.001;
		prizes[11] = 0.001;

		for(int i = 0; i < prizes.length; i++){
			G.setPrize(i, prizes[i]);
		}
		
		// The path 0-3-6-9-10-11 has the same size and the same prizes as the expected set. With
		// no seed, the retry loop must hit this particular one within 100 attempts.
		Integer[] trueSubgraph = {0, 1, 4, 7, 10, 11};
		Integer[] solutionSubgraph = null;
		for(int i = 0; i < 100; i++){
			MacsSolution solution = colCodeMACS(G, 0.15, trueSubgraph.length, .01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
		}
		Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
		
		
	}

	/**
	 * The low pairs 0-1 and 10-11 must be joined through one node in each middle row. Only 4
	 * (below 1) and then 7 (above 10) are adjacent in that way, so {0,1,4,7,10,11} is the only
	 * six-node connected set that holds all four low nodes.
	 */
	@Test
	public void testDataset08(){
		String jsonStr = "{\"0\": [1, 3], \"1\": [0, 2, 4], \"2\": [1, 5], " +
				"\"3\": [0, 4, 6], \"4\": [1, 3, 5, 7], \"5\": [2, 4, 8], " +
				"\"6\": [3, 7, 9], \"7\": [4, 6, 8, 10], \"8\": [5, 7, 11], " +
				"\"9\": [6, 10], \"10\": [7, 9, 11], \"11\": [8, 10]}";
				
		ColorableGraph G = null;
		try {
			
			G = ColorableGraph.fromJSONString_2(jsonStr);

		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		double[] prizes = {0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61};
		prizes[0] = 0.001;
		prizes[1] = 0.001;
		prizes[10] = 0.001;
		prizes[11] = 0.001;

		for(int i = 0; i < prizes.length; i++){
			G.setPrize(i, prizes[i]);
		}
		
		Integer[] trueSubgraph = {0, 1, 4, 7, 10, 11};
		Integer[] solutionSubgraph = null;
		for(int i = 0; i < 100; i++){
			MacsSolution solution = colCodeMACS(G, 0.15, trueSubgraph.length, .1);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
		}
		Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
		
		
	}
	/**
	 * The low nodes are 0, 3, 5, 8 and 9. Nodes 4 and 6 join them: 3-4-5 connects the left column
	 * to the right, and 6 joins 3 to 9. That gives seven nodes, checked in one call with seed 4.
	 */
	@Test
	public void testDataset09(){
		String jsonStr = "{\"0\": [1, 3], \"1\": [0, 2, 4], \"2\": [1, 5], " +
				"\"3\": [0, 4, 6], \"4\": [1, 3, 5, 7], \"5\": [2, 4, 8], " +
				"\"6\": [3, 7, 9], \"7\": [4, 6, 8, 10], \"8\": [5, 7, 11], " +
				"\"9\": [6, 10], \"10\": [7, 9, 11], \"11\": [8, 10]}";
				
		ColorableGraph G = null;
		try {
			
			G = ColorableGraph.fromJSONString_2(jsonStr);

		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		double[] prizes = {0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61};
		prizes[0] = 0.001;
		prizes[3] = 0.001;
		prizes[5] = 0.001;
		prizes[8] = 0.001;
		prizes[9] = 0.001;

		for(int i = 0; i < prizes.length; i++){
			G.setPrize(i, prizes[i]);
		}
		
		Integer[] trueSubgraph = {0, 3, 4, 5, 6, 8, 9};
		Integer[] solutionSubgraph = null;
		Random random = new Random(4);
		MacsSolution solution = colCodeMACS(G, 0.15, trueSubgraph.length, .1, random);
		solutionSubgraph = new Integer[solution.getNodes().size()];
		solution.getNodes().toArray(solutionSubgraph);
		Arrays.sort(solutionSubgraph);
		Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
		
		
	}
	
	/**
	 * The size argument is 3, so not all four corner lows fit. {0,1,2} and {9,10,11} each hold two
	 * low nodes and one 0.61 node. The retry loop keeps going until {0,1,2} comes out.
	 */
	@Test
	public void testDataset10(){
		String jsonStr = "{\"0\": [1, 3], \"1\": [0, 2, 4], \"2\": [1, 5], " +
				"\"3\": [0, 4, 6], \"4\": [1, 3, 5, 7], \"5\": [2, 4, 8], " +
				"\"6\": [3, 7, 9], \"7\": [4, 6, 8, 10], \"8\": [5, 7, 11], " +
				"\"9\": [6, 10], \"10\": [7, 9, 11], \"11\": [8, 10]}";
				
		ColorableGraph G = null;
		try {
			
			G = ColorableGraph.fromJSONString_2(jsonStr);

		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		double[] prizes = {0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61};
		prizes[0] = 0.001;
		prizes[2] = 0.001;
		prizes[9] = 0.001;
		prizes[11] = 0.001;

		for(int i = 0; i < prizes.length; i++){
			G.setPrize(i, prizes[i]);
		}
		
		Integer[] trueSubgraph = {0, 1, 2};
		Integer[] solutionSubgraph = null;
		for(int i = 0; i < 100; i++){
			MacsSolution solution = colCodeMACS(G, 0.15, trueSubgraph.length, .1);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
		}
		Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
		
		
	}

	/**
	 * Nodes 1 and 10 lie in the same column three steps apart. The column 1-4-7-10 is the only
	 * shortest path between them, so it is the only four-node connected set that holds both.
	 */
	@Test
	public void testDataset11(){
		String jsonStr = "{\"0\": [1, 3], \"1\": [0, 2, 4], \"2\": [1, 5], " +
				"\"3\": [0, 4, 6], \"4\": [1, 3, 5, 7], \"5\": [2, 4, 8], " +
				"\"6\": [3, 7, 9], \"7\": [4, 6, 8, 10], \"8\": [5, 7, 11], " +
				"\"9\": [6, 10], \"10\": [7, 9, 11], \"11\": [8, 10]}";
				
		ColorableGraph G = null;
		try {
			
			G = ColorableGraph.fromJSONString_2(jsonStr);

		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		double[] prizes = {0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61};
		prizes[1] = 0.001;
		prizes[10] = 0.001;
		

		for(int i = 0; i < prizes.length; i++){
			G.setPrize(i, prizes[i]);
		}
		
		Integer[] trueSubgraph = {1, 4, 7, 10};
		Integer[] solutionSubgraph = null;
		for(int i = 0; i < 100; i++){
			MacsSolution solution = colCodeMACS(G, 0.15, trueSubgraph.length, .01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
		}
		Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
		
		
	}
	/**
	 * The low nodes are 2, 3, 6 and 8. The expected set joins them through 5 and 7. The set
	 * {2,3,4,5,6,8}, joined through 4 and 5, is just as large, so repeated unseeded calls are
	 * used.
	 */
	@Test
	public void testDataset12(){
		String jsonStr = "{\"0\": [1, 3], \"1\": [0, 2, 4], \"2\": [1, 5], " +
				"\"3\": [0, 4, 6], \"4\": [1, 3, 5, 7], \"5\": [2, 4, 8], " +
				"\"6\": [3, 7, 9], \"7\": [4, 6, 8, 10], \"8\": [5, 7, 11], " +
				"\"9\": [6, 10], \"10\": [7, 9, 11], \"11\": [8, 10]}";
				
		ColorableGraph G = null;
		try {
			
			G = ColorableGraph.fromJSONString_2(jsonStr);

		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		double[] prizes = {0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61,
						  0.61, 0.61, 0.61};
		prizes[6] = 0.001;
		prizes[8] = 0.001;
		prizes[3] = 0.001;
		prizes[2] = 0.001;

		for(int i = 0; i < prizes.length; i++){
			G.setPrize(i, prizes[i]);
		}
		
		Integer[] trueSubgraph = {2, 3, 5, 6, 7, 8};
		Integer[] solutionSubgraph = null;
		for(int i = 0; i < 100; i++){
			MacsSolution solution = colCodeMACS(G, 0.15, trueSubgraph.length, .01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
			
		}
		Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
		
		
	}
	
	/**
	 * Node 0 is adjacent to every other node, and nodes 1 to 5 also form the cycle 1-4-2-3-5-1.
	 * With all prizes low and size 6, the whole graph is expected.
	 */
	@Test
	public void testDataset13(){
		String jsonStr = "{\"0\": [1, 2, 3, 4, 5], \"1\": [0, 4, 5], \"2\": [0, 3, 4], " +
				"\"3\": [0, 2, 5], \"4\": [0, 1, 2], \"5\": [0, 1, 3]}";
				
		ColorableGraph G = null;
		try {
			
			G = ColorableGraph.fromJSONString_2(jsonStr);

		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		double[] prizes = {0.01, 0.01, 0.01,
						  0.01, 0.01, 0.01};
		

		for(int i = 0; i < prizes.length; i++){
			G.setPrize(i, prizes[i]);
		}
		
		Integer[] trueSubgraph = {0, 1, 2, 3, 4, 5};
		Integer[] solutionSubgraph = null;
		for(int i = 0; i < 100; i++){
			MacsSolution solution = colCodeMACS(G, 0.15, trueSubgraph.length, .01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
		}
		Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
		
		
	}
	@Test
	public void testDataset14(){
		String jsonStr = "{\"0\": [1, 2, 3, 4, 5], \"1\": [0, 4, 5], \"2\": [0, 3, 4], " +
				"\"3\": [0, 2, 5], \"4\": [0, 1, 2], \"5\": [0, 1, 3]}";
				
		ColorableGraph G = null;
		try {
			
			G = ColorableGraph.fromJSONString_2(jsonStr);

		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		// Nodes 2 and 4 are set to 0.16, just above 0.15.
		double[] prizes = {0.01, 0.01, 0.16,
						  0.01, 0.16, 0.01};
		

		for(int i = 0; i < prizes.length; i++){
			G.setPrize(i, prizes[i]);
		}
		
		// The expected set is the four low nodes and leaves out 2 and 4. It is connected, because
		// 1-5 and 5-3 are edges and 0 touches all of them.
		Integer[] trueSubgraph = {0, 1, 3, 5};
		Integer[] solutionSubgraph = null;
		for(int i = 0; i < 100; i++){
			MacsSolution solution = colCodeMACS(G, 0.15, trueSubgraph.length, .01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
		}
		Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
		
		
	}
	/**
	 * Nodes 0, 2 and 4 are at 0.16. The low nodes 1, 3 and 5 are already connected through the
	 * edges 1-5 and 5-3, so no high node is needed and the size is 3.
	 */
	@Test
	public void testDataset15(){
		String jsonStr = "{\"0\": [1, 2, 3, 4, 5], \"1\": [0, 4, 5], \"2\": [0, 3, 4], " +
				"\"3\": [0, 2, 5], \"4\": [0, 1, 2], \"5\": [0, 1, 3]}";
				
		ColorableGraph G = null;
		try {
			
			G = ColorableGraph.fromJSONString_2(jsonStr);

		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		double[] prizes = {0.16, 0.01, 0.16,
						  0.01, 0.16, 0.01};
		

		for(int i = 0; i < prizes.length; i++){
			G.setPrize(i, prizes[i]);
		}
		
		Integer[] trueSubgraph = {1, 3, 5};
		Integer[] solutionSubgraph = null;
		for(int i = 0; i < 100; i++){
			MacsSolution solution = colCodeMACS(G, 0.15, trueSubgraph.length, .01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
		}
		Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
		
		
	}
	/**
	 * Only nodes 1 and 3 are low, and they are not adjacent. Their common neighbours are 0 and 5,
	 * both at 0.16, so {0,1,3} and {1,3,5} tie. The loop retries until the expected one appears.
	 */
	@Test
	public void testDataset16(){
		String jsonStr = "{\"0\": [1, 2, 3, 4, 5], \"1\": [0, 4, 5], \"2\": [0, 3, 4], " +
				"\"3\": [0, 2, 5], \"4\": [0, 1, 2], \"5\": [0, 1, 3]}";
				
		ColorableGraph G = null;
		try {
			
			G = ColorableGraph.fromJSONString_2(jsonStr);

		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		double[] prizes = {0.16, 0.01, 0.16,
						  0.01, 0.16, 0.16};
		

		for(int i = 0; i < prizes.length; i++){
			G.setPrize(i, prizes[i]);
		}
		
		Integer[] trueSubgraph = {0, 1, 3};
		Integer[] solutionSubgraph = null;
		for(int i = 0; i < 100; i++){
			MacsSolution solution = colCodeMACS(G, 0.15, trueSubgraph.length, .01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
		}
		Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
		
		
	}
	/**
	 * Nodes 0, 1 and 3 are low, and hub 0 is adjacent to both 1 and 3, so these three form a
	 * connected set with no high node.
	 */
	@Test
	public void testDataset17(){
		String jsonStr = "{\"0\": [1, 2, 3, 4, 5], \"1\": [0, 4, 5], \"2\": [0, 3, 4], " +
				"\"3\": [0, 2, 5], \"4\": [0, 1, 2], \"5\": [0, 1, 3]}";
				
		ColorableGraph G = null;
		try {
			
			G = ColorableGraph.fromJSONString_2(jsonStr);

		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		double[] prizes = {0.01, 0.01, 0.16,
						  0.01, 0.16, 0.16};
		

		for(int i = 0; i < prizes.length; i++){
			G.setPrize(i, prizes[i]);
		}
		
		Integer[] trueSubgraph = {0, 1, 3};
		Integer[] solutionSubgraph = null;
		for(int i = 0; i < 100; i++){
			MacsSolution solution = colCodeMACS(G, 0.15, trueSubgraph.length, .01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
		}
		Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
		
		
	}
	/**
	 * Only hub 0 is high. The other five nodes stay connected without it through the cycle
	 * 1-4-2-3-5-1, so the expected size-5 set drops node 0.
	 */
	@Test
	public void testDataset18(){
		String jsonStr = "{\"0\": [1, 2, 3, 4, 5], \"1\": [0, 4, 5], \"2\": [0, 3, 4], " +
				"\"3\": [0, 2, 5], \"4\": [0, 1, 2], \"5\": [0, 1, 3]}";
				
		ColorableGraph G = null;
		try {
			
			G = ColorableGraph.fromJSONString_2(jsonStr);

		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		double[] prizes = {0.16, 0.01, 0.01,
						  0.01, 0.01, 0.01};
		

		for(int i = 0; i < prizes.length; i++){
			G.setPrize(i, prizes[i]);
		}
		
		Integer[] trueSubgraph = {1, 2, 3, 4, 5};
		Integer[] solutionSubgraph = null;
		for(int i = 0; i < 100; i++){
			MacsSolution solution = colCodeMACS(G, 0.15, trueSubgraph.length, .01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
		}
		Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
		
		
	}
	/**
	 * Nodes 1 and 2 are the only low nodes. Their common neighbours 0 and 4 are both at 0.16, so
	 * {0,1,2} and {1,2,4} tie, and the retries wait for the first of these.
	 */
	@Test
	public void testDataset19(){
		String jsonStr = "{\"0\": [1, 2, 3, 4, 5], \"1\": [0, 4, 5], \"2\": [0, 3, 4], " +
				"\"3\": [0, 2, 5], \"4\": [0, 1, 2], \"5\": [0, 1, 3]}";
				
		ColorableGraph G = null;
		try {
			
			G = ColorableGraph.fromJSONString_2(jsonStr);

		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		double[] prizes = {0.16, 0.01, 0.01,
						  0.16, 0.16, 0.16};
		

		for(int i = 0; i < prizes.length; i++){
			G.setPrize(i, prizes[i]);
		}
		
		Integer[] trueSubgraph = {0, 1, 2};
		Integer[] solutionSubgraph = null;
		for(int i = 0; i < 100; i++){
			MacsSolution solution = colCodeMACS(G, 0.15, trueSubgraph.length, .01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
		}
		Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
		
		
	}
	/**
	 * This is the path 0-1-2-3-4-5, where each node is adjacent only to the next and previous ids.
	 * With all prizes low and size 6, the whole path is expected.
	 */
	@Test
	public void testDataset20(){
		String jsonStr = "{\"0\": [1], \"1\": [0, 2], \"2\": [1, 3], " +
				"\"3\": [2, 4], \"4\": [3, 5], \"5\": [4]}";
				
		ColorableGraph G = null;
		try {
			
			G = ColorableGraph.fromJSONString_2(jsonStr);

		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		double[] prizes = {0.01, 0.01, 0.01,
						  0.01, 0.01, 0.01};
		

		for(int i = 0; i < prizes.length; i++){
			G.setPrize(i, prizes[i]);
		}
		
		Integer[] trueSubgraph = {0, 1, 2, 3, 4, 5};
		Integer[] solutionSubgraph = null;
		for(int i = 0; i < 100; i++){
			MacsSolution solution = colCodeMACS(G, 0.15, trueSubgraph.length, .01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
		}
		Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
		
		
	}
	@Test
	public void testDataset21(){
		String jsonStr = "{\"0\": [1], \"1\": [0, 2], \"2\": [1, 3], " +
				"\"3\": [2, 4], \"4\": [3, 5], \"5\": [4]}";
				
		ColorableGraph G = null;
		try {
			
			G = ColorableGraph.fromJSONString_2(jsonStr);

		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		// Node 3 is high, but it is the only link between 0-1-2 and 4-5, so the full path is still
		// expected.
		double[] prizes = {0.01, 0.01, 0.01,
						  0.16, 0.01, 0.01};
		

		for(int i = 0; i < prizes.length; i++){
			G.setPrize(i, prizes[i]);
		}
		
		Integer[] trueSubgraph = {0, 1, 2, 3, 4, 5};
		Integer[] solutionSubgraph = null;
		for(int i = 0; i < 100; i++){
			MacsSolution solution = colCodeMACS(G, 0.15, trueSubgraph.length, .01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
		}
		Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
		
		
	}
	@Test
	public void testDataset22(){
		String jsonStr = "{\"0\": [1], \"1\": [0, 2], \"2\": [1, 3], " +
				"\"3\": [2, 4], \"4\": [3, 5], \"5\": [4]}";
				
		ColorableGraph G = null;
		try {
			
			G = ColorableGraph.fromJSONString_2(jsonStr);

		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		// Nodes 2 and 3 are both high, and both lie between the low pairs 0-1 and 4-5, so the
		// expected answer is again the full path.
		double[] prizes = {0.01, 0.01, 0.16,
						  0.16, 0.01, 0.01};
		

		for(int i = 0; i < prizes.length; i++){
			G.setPrize(i, prizes[i]);
		}
		Integer[] trueSubgraph = {0, 1, 2, 3, 4, 5};
		Integer[] solutionSubgraph = null;
		for(int i = 0; i < 100; i++){
			MacsSolution solution = colCodeMACS(G, 0.15, trueSubgraph.length, .01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
		}
		Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
		
		
	}
	
	/**
	 * The low nodes are 0, 2 and 5. With size 3, {0,1,2} is the only connected three-node set that
	 * holds two of them, since 5 sits at the far end next to the high nodes 3 and 4.
	 */
	@Test
	public void testDataset23(){
		String jsonStr = "{\"0\": [1], \"1\": [0, 2], \"2\": [1, 3], " +
				"\"3\": [2, 4], \"4\": [3, 5], \"5\": [4]}";
				
		ColorableGraph G = null;
		try {
			
			G = ColorableGraph.fromJSONString_2(jsonStr);

		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		double[] prizes = {0.03, 0.16, 0.03,
						  0.16, 0.16, 0.03};
		

		for(int i = 0; i < prizes.length; i++){
			G.setPrize(i, prizes[i]);
		}
		
		Integer[] trueSubgraph = {0, 1, 2};
		Integer[] solutionSubgraph = null;
		for(int i = 0; i < 100; i++){
			MacsSolution solution = colCodeMACS(G, 0.15, trueSubgraph.length, .01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
			
		}
		Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
		
		
	}
	/**
	 * With size 1, the answer is a single node. Node 0, at 0.00001, has the smallest prize, below
	 * 0.03 at nodes 2 and 5. The test makes one unseeded call with no retry loop.
	 */
	@Test
	public void testDataset24(){
		String jsonStr = "{\"0\": [1], \"1\": [0, 2], \"2\": [1, 3], " +
				"\"3\": [2, 4], \"4\": [3, 5], \"5\": [4]}";
				
		ColorableGraph G = null;
		try {
			
			G = ColorableGraph.fromJSONString_2(jsonStr);

		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		double[] prizes = {0.00001, 0.16, 0.03,
						  0.16, 0.16, 0.03};
		

		for(int i = 0; i < prizes.length; i++){
			G.setPrize(i, prizes[i]);
		}
		
		Integer[] trueSubgraph = {0};
		Integer[] solutionSubgraph = null;
		MacsSolution solution = colCodeMACS(G, 0.15, trueSubgraph.length, .01);
		solutionSubgraph = new Integer[solution.getNodes().size()];
		solution.getNodes().toArray(solutionSubgraph);
		Arrays.sort(solutionSubgraph);
		Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
		
	}
	
	/**
	 * Nodes 0 and 5 share the lowest prize, 0.05, and with size 1 the single call is expected to
	 * return node 0.
	 */
	@Test
	public void testDataset25(){
		String jsonStr = "{\"0\": [1], \"1\": [0, 2], \"2\": [1, 3], " +
				"\"3\": [2, 4], \"4\": [3, 5], \"5\": [4]}";
				
		ColorableGraph G = null;
		try {
			
			G = ColorableGraph.fromJSONString_2(jsonStr);

		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		double[] prizes = {0.05, 0.16, 0.16,
						  0.16, 0.16, 0.05};
		

		for(int i = 0; i < prizes.length; i++){
			G.setPrize(i, prizes[i]);
		}
		
		Integer[] trueSubgraph = {0};
		Integer[] solutionSubgraph = null;
		MacsSolution solution = colCodeMACS(G, 0.15, trueSubgraph.length, .01);
		solutionSubgraph = new Integer[solution.getNodes().size()];
		solution.getNodes().toArray(solutionSubgraph);
		Arrays.sort(solutionSubgraph);
		Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
		
	}
	/**
	 * Only the end nodes 0 and 5 are low. Any connected set holding both must contain the whole
	 * path, which is why size 6 expects every node.
	 */
	@Test
	public void testDataset26(){
		String jsonStr = "{\"0\": [1], \"1\": [0, 2], \"2\": [1, 3], " +
				"\"3\": [2, 4], \"4\": [3, 5], \"5\": [4]}";
				
		ColorableGraph G = null;
		try {
			
			G = ColorableGraph.fromJSONString_2(jsonStr);

		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		double[] prizes = {0.01, 0.16, 0.16,
						  0.16, 0.16, 0.01};
		

		for(int i = 0; i < prizes.length; i++){
			G.setPrize(i, prizes[i]);
		}
		
		Integer[] trueSubgraph = {0, 1, 2, 3, 4, 5};
		Integer[] solutionSubgraph = null;
		for(int i = 0; i < 100; i++){
			MacsSolution solution = colCodeMACS(G, 0.15, trueSubgraph.length, .01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
		}
		Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
		
		
	}
	/**
	 * The mirror image of the node-0 case above: node 5 now has the smallest prize, 0.00001, and
	 * is the expected one-node answer.
	 */
	@Test
	public void testDataset27(){
		String jsonStr = "{\"0\": [1], \"1\": [0, 2], \"2\": [1, 3], " +
				"\"3\": [2, 4], \"4\": [3, 5], \"5\": [4]}";
				
		ColorableGraph G = null;
		try {
			
			G = ColorableGraph.fromJSONString_2(jsonStr);

		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		double[] prizes = {0.01, 0.16, 0.16,
						  0.16, 0.16, 0.00001};
		

		for(int i = 0; i < prizes.length; i++){
			G.setPrize(i, prizes[i]);
		}
		
		Integer[] trueSubgraph = {5};
		Integer[] solutionSubgraph = null;
		MacsSolution solution = colCodeMACS(G, 0.15, trueSubgraph.length, .01);
		solutionSubgraph = new Integer[solution.getNodes().size()];
		solution.getNodes().toArray(solutionSubgraph);
		Arrays.sort(solutionSubgraph);
		Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
		
	}
	/**
	 * The low nodes are 0, 2, 4 and 5. The high nodes 1 and 3 lie between them on the path, so all
	 * six nodes are expected.
	 */
	@Test
	public void testDataset28(){
		String jsonStr = "{\"0\": [1], \"1\": [0, 2], \"2\": [1, 3], " +
				"\"3\": [2, 4], \"4\": [3, 5], \"5\": [4]}";
				
		ColorableGraph G = null;
		try {
			
			G = ColorableGraph.fromJSONString_2(jsonStr);

		} catch (ParseException e) {
			System.err.println("Could not parse JSON string:");
			System.err.println(jsonStr);
			e.printStackTrace();
		}
		double[] prizes = {0.01, 0.16, 0.01,
						  0.16, 0.01, 0.01};
		

		for(int i = 0; i < prizes.length; i++){
			G.setPrize(i, prizes[i]);
		}
		
		Integer[] trueSubgraph = {0, 1, 2, 3, 4, 5};
		Integer[] solutionSubgraph = null;
		for(int i = 0; i < 100; i++){
			MacsSolution solution = colCodeMACS(G, 0.15, trueSubgraph.length, .01);
			solutionSubgraph = new Integer[solution.getNodes().size()];
			solution.getNodes().toArray(solutionSubgraph);
			Arrays.sort(solutionSubgraph);
			if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
		}
		Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
		
		
	}

	/**
	 * Node 0 at 0.3 is anomalous for alpha 0.4 and scores KL(1, 0.4) = ln 2.5 alone, more than the
	 * pair; node 1 at 0.99 is normal, however high its prize.
	 */
	@Test
	public void parallelSearchesReturnTheMostAnomalousNodeAndItsScore() throws Exception {
		// The graph has two nodes, 0 and 1, which receive the two prizes below, 0.3 and 0.99.
		ColorableGraph G = Graph.completeColorableGraph(2);
		G.setPrize(0, 0.3);
		G.setPrize(1, 0.99);
		// Both searches run while the array is built, before any assertion. The same two checks
		// then apply to each result in turn, and a failure on the first skips the second.
		for (NetWorthSolution solution : new NetWorthSolution[] {
				CopyOfColorCoding.mostAnomalousSubgraphParallel(G, 0.4, 2, 0.01),
				CopyOfColorCoding.mostAnomalousSubgraphIterParallel(G, 0.4, 2, 10) }) {
			// The answer is identified by getRoot rather than by a node list. Expecting 0 here
			// means the one-node answer is node 0.
			Assert.assertEquals(0, solution.getRoot());
			// The tolerance 1e-9 allows floating-point rounding when the score is compared with
			// Math.log(2.5), about 0.916.
			Assert.assertEquals(Math.log(2.5), solution.getNetWorth(), 1e-9);
		}
	}
}
