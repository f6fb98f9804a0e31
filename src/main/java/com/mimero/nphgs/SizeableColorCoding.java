package com.mimero.nphgs;

import com.mimero.common.ColorSet;
import com.mimero.common.ColorableSizeableGraph;
import com.mimero.common.Edge;
import com.mimero.pcst.NetWorthSolution;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;

/**
 * Color coding over a graph whose nodes carry a prize and a size. Each round colors the nodes at
 * random with k colors and finds, per node and color set, the best tree that uses each color once.
 */
public class SizeableColorCoding {

	/**
	 * Returns the anomaly score for the set specified, which is the number of anomalous elements.
	 *
	 * @param alpha prize threshold
	 * @param anomalousCount the number of anomalous elements in the cluster
	 * @param setSize the number of elements in the cluster
	 * 
	 * @return the anomaly score
	 */
	private static double BJ(double alpha, int anomalousCount, int setSize) { return anomalousCount;}

	/**
	 * Returns the Kullback-Leibler divergence score between elements given.
	 *
	 * @param a proportion of anomalous nodes
	 * @param b alpha: prize threshold
	 * 
	 * @return Kullback-Leibler divergence score
	 */
	private static double KL(double a, double b) {
		assert a >= 0 && a <= 1;
		assert b > 0 && b < 1;
		if (a == 0) return Math.log(1 / (1-b));
		if (a ==1) return Math.log(1 / b);
		return a * Math.log(a/b) + (1-a) * Math.log((1-a)/(1-b));
	}

	/**
	 * The result is indexed by node id, so ids must lie in [0, G.size()).
	 */
	public static MacsSolution[] colCodeMACS(ColorableSizeableGraph G, double alpha, int k, double epsilon) {
		System.out.println("alpha = " + alpha);
		NetWorthSolution[] bestTrees = mostAnomalousSubgraph(G, alpha, k, epsilon);
		MacsSolution[] bestSolutions = new MacsSolution[G.size()];
		for (int u : G.getAllNodes()) {
			bestSolutions[u] = new MacsSolution(bestTrees[u].getNodes(), bestTrees[u].getNetWorth());
		}
		return bestSolutions;
	}

	public static MacsSolution[] colCodeMACSIter(ColorableSizeableGraph G, double alpha, int k, int repeat) {
		System.out.println("alpha = " + alpha);
		NetWorthSolution[] bestTrees = mostAnomalousSubgraphIter(G, alpha, k, repeat);
		MacsSolution[] bestSolutions = new MacsSolution[G.size()];
		for (int u : G.getAllNodes()) {
			bestSolutions[u] = new MacsSolution(bestTrees[u].getNodes(), bestTrees[u].getNetWorth());
		}
		return bestSolutions;
	}

	/**
	 * Returns the most anomalous subgraph for all nodes in G.
	 * 
	 * @param G colored and sizeable graph
	 * @param alpha prize threshold
	 * @param k number of colors, i.e. the maximum number of nodes of a subgraph
	 * @param epsilon error in the analysis 
	 * 
	 * @return for each node, the best subgraph of at most k nodes rooted at that node
	 */
	public static NetWorthSolution[] mostAnomalousSubgraph(ColorableSizeableGraph G, double alpha, int k, double epsilon) {
		Random random = new Random();
		// Example: k = 5 and epsilon = 0.01 give round(148.41 × 4.605) = 683 colorings. With
		// epsilon at 1 or above no coloring runs, and only single-node trees are returned.
		int repeat = (int) Math.round(Math.exp(k) * Math.log(1 / epsilon));
		System.out.println(repeat + " colorings will be evaluated");
		System.out.println("k = " + k);
		NetWorthSolution[] bestTrees = new NetWorthSolution[G.size()];
		//Initialize best trees
		for(int u : G.getAllNodes()) {
			// The score is the prize truncated to int, because BJ ignores alpha and size; for
			// example, a prize of 2.7 gives 2.
			double score = BJ(alpha, (int)G.getPrize(u), G.getSize(u));
			bestTrees[u] = new NetWorthSolution(u, score);
		}
		
		for (int i = 0; i < repeat; i++) {
			
			//Paint all the nodes of graph randomly.
			for (int u : G.getAllNodes()) {
				// Colors are 0..k-1, so k must be positive. G's colors are overwritten and stay at
				// the last coloring.
				G.paintNode(u, random.nextInt(k));
			}
			
			HashMap<Integer, SizeableColorCodingState[]> optTable = explorationStep(G, alpha, k);
			for (int u : optTable.keySet()) {
				SizeableColorCodingState[] states = optTable.get(u);
				for (int colorset = 0 ; colorset < states.length ; colorset++) {
					if (states[colorset] != null) {
						double score = BJ(alpha, (int)states[colorset].netWorth, states[colorset].realSize);
						// The strict comparison keeps the earlier tree on ties. The tree is
						// recovered now because the next coloring rebuilds optTable.
						if (score > bestTrees[u].getNetWorth()) {
							bestTrees[u] = recoverTreeFromTable(optTable, G, u, colorset, score);
						}
					}
				}
			}	
		}
		
		return bestTrees;
	}

	/**
	 * Same as mostAnomalousSubgraph, but the number of colorings is given directly.
	 */
	public static NetWorthSolution[] mostAnomalousSubgraphIter(ColorableSizeableGraph G, double alpha, int k, int repeat) {
		Random random = new Random();
		System.out.println(repeat + " colorings will be evaluated");
		System.out.println("k = " + k);
		NetWorthSolution[] bestTrees = new NetWorthSolution[G.size()];
		//Initialize best trees
		for(int u : G.getAllNodes()) {
			double score = BJ(alpha, (int)G.getPrize(u), G.getSize(u));
			bestTrees[u] = new NetWorthSolution(u, score);
		}
		
		for (int i = 0; i < repeat; i++) {
			
			//Paint all the nodes of graph randomly.
			for (int u : G.getAllNodes()) {
				G.paintNode(u, random.nextInt(k));
			}
			
			HashMap<Integer, SizeableColorCodingState[]> optTable = explorationStep(G, alpha, k);
			for (int u : optTable.keySet()) {
				SizeableColorCodingState[] states = optTable.get(u);
				for (int colorset = 0 ; colorset < states.length ; colorset++) {
					if (states[colorset] != null) {
						double score = BJ(alpha, (int)states[colorset].netWorth, states[colorset].realSize);
						if (score> bestTrees[u].getNetWorth()) {
							bestTrees[u] = recoverTreeFromTable(optTable, G, u, colorset, score);
						}
					}
				}
			}	
		}
		return bestTrees;
	}

	private static HashMap<Integer, SizeableColorCodingState[]> explorationStep(ColorableSizeableGraph G, double alpha, int k) {
		// 2^{|k|} - 1 is the set with all bits on.
		int colorset = (1 << k) - 1;
		HashMap<Integer, SizeableColorCodingState[]> optTable = new HashMap<>();
		Set<Integer> nodes = G.getAllNodes();
		double bestAnomalyScore = -1;
		
		for (int node : nodes) {
			//Size 2^k so that every bit mask over the k colors is a valid index
			optTable.put(node, new SizeableColorCodingState[colorset+1]);
			
			//Base cases
			//Creating a state for each subset with a single color in ColorSet {1,2,3,..,k}
			for (int color = 1 ; color <= colorset ; color = (color << 1)) {
				// Only the single-bit mask matching the node's color gets a state. The others stay
				// null, which later means no tree for that set.
				SizeableColorCodingState state = null;
				if (ColorSet.hasColor(color, G.getColor(node))) {
					state = new SizeableColorCodingState();
					state.netWorth = G.getPrize(node);
					state.realSize = G.getSize(node);
					
					double anomalyScore = BJ(alpha, (int)state.netWorth, state.realSize);
					if (anomalyScore > bestAnomalyScore) 
						bestAnomalyScore = anomalyScore;
				}
				optTable.get(node)[color] = state;
			}
		}
		
		//Recursive case: subset sizes from 2 to k
		for (int subsetSize = 2 ; subsetSize <= k ; subsetSize++) {
			// Sizes run upward, so entries for smaller color sets are filled before they are
			// combined. Each size starts at its smallest mask, which has the low subsetSize bits
			// set.
			int subset = (1 << subsetSize) - 1;
			while (subset <= colorset) {
				for (int node : nodes) {
					SizeableColorCodingState solutionForNode = null; 
					int nodeColor = G.getColor(node);
					//Continue if the subset does not include the nodeColor
					if (!ColorSet.hasColor(subset, nodeColor))
						continue;
					
					//Find the neighbors and see if the neighbor's color can be added to the subset
					for (int neighbor : G.getNeighbors(node)) {
						int neighborColor = G.getColor(neighbor);
						
						//Iterate over subsets of ColorSet
						//If Node has Color and Neighbor has Color within subset
						//create a new state to store the subset solution if it's better
						for (int s1 = ColorSet.nextSubset(subset, subset) ; s1 > 0 ; s1 = ColorSet.nextSubset(subset, s1)) {
							int s2 = ColorSet.difference(subset, s1);
							// s1 stays rooted at node and s2 at the neighbor, so joining them adds
							// the edge node–neighbor. Their disjoint color sets keep the tree
							// using each color once.
							if (ColorSet.hasColor(s1, nodeColor) && ColorSet.hasColor(s2, neighborColor)) {
								SizeableColorCodingState s1Solution = optTable.get(node)[s1];
								SizeableColorCodingState s2Solution = optTable.get(neighbor)[s2];
								if (s1Solution != null && s2Solution != null) {
									double candidateNetWorth = (s1Solution.netWorth + s2Solution.netWorth);

									if (solutionForNode == null) {
										solutionForNode = new SizeableColorCodingState();
										solutionForNode.netWorth = candidateNetWorth;
										solutionForNode.setLeftChild(node, s1);
										solutionForNode.realSize = s1Solution.realSize + s2Solution.realSize; 
										solutionForNode.setRightChild(neighbor, s2);
									} else if (candidateNetWorth >= solutionForNode.netWorth) {
										solutionForNode.netWorth = candidateNetWorth;
										solutionForNode.setLeftChild(node, s1);
										solutionForNode.realSize = s1Solution.realSize + s2Solution.realSize; 
										solutionForNode.setRightChild(neighbor, s2);
									}
								}
							}
						}
						
					}
					
					//Store the best state found for this node and subset
					optTable.get(node)[subset] = solutionForNode;
					if (solutionForNode != null)
						if ( BJ(alpha, (int)solutionForNode.netWorth, solutionForNode.realSize) >= bestAnomalyScore)
							bestAnomalyScore = BJ(alpha, (int)solutionForNode.netWorth, solutionForNode.realSize);
				}
				//Find next permutation
				subset = ColorSet.nexPermutation(subset);
			}
		}
		
		return optTable;
	}

	private static NetWorthSolution recoverTreeFromTable(HashMap<Integer, SizeableColorCodingState[]> optTable, ColorableSizeableGraph G, int root, int colorset, double anomalyScore) {
		NetWorthSolution solution = new NetWorthSolution(root, anomalyScore);
		traverseStateData(optTable, G, root, colorset, solution.getEdges());
		return solution;
	}

	private static void traverseStateData(HashMap<Integer, SizeableColorCodingState[]> optTable, ColorableSizeableGraph G, int node, int colorset, ArrayList<Edge> edges) {
		// The left child is the same node with a smaller color set, and only right children add an
		// edge. Recursion depth is bounded by k.
		if (optTable.get(node)[colorset].leftChild != null)
			traverseStateData(optTable, G, optTable.get(node)[colorset].leftChild.node, optTable.get(node)[colorset].leftChild.colorset, edges);
		if (optTable.get(node)[colorset].rightChild != null) {
			edges.add(G.getEdgeData(node, optTable.get(node)[colorset].rightChild.node));
			traverseStateData(optTable, G, optTable.get(node)[colorset].rightChild.node, optTable.get(node)[colorset].rightChild.colorset, edges);
		}
	}
}
