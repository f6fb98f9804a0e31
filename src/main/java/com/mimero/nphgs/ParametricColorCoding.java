package com.mimero.nphgs;

import com.mimero.common.ColorSet;
import com.mimero.common.ColorableSizeableGraph;
import com.mimero.common.Edge;
import com.mimero.pcst.NetWorthSolution;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;

public class ParametricColorCoding {

	/**
	 * This uses the same formula as PSS, but setSize is the summed node size, not a node count.
	 * For example, weight 6 over size 9 gives 2.
	 */
	private static double positiveElevatedMean(double setWeight, int setSize){
		return setWeight/Math.sqrt(setSize);
	}
	
	/**
	 * Use Parameteric Color Coding to obtain a k-MACS. This method is intended to use
	 * only when a colored graph has different size on the nodes. It adapts the color coding algorithm by taking 
	 * into account the size of the node.
	 * @param k Size of solution requested.
	 * @param epsilon - Probability threshold for color coding (used to find optimal solution)
	 */
	public static MacsSolution[] colCodeMACS(ColorableSizeableGraph G, double alpha, int k, double epsilon){
		
		System.out.println("alpha = " + alpha);
		NetWorthSolution[] bestTrees = mostAnomalousSubgraph(G, k, epsilon);		
		// The array is indexed by node id, so ids must lie in 0 .. G.size()-1.
		MacsSolution[] bestSolutions = new MacsSolution[G.size()];
		
		for(int u : G.getAllNodes()){
					
			bestSolutions[u] = new MacsSolution(bestTrees[u].getNodes(), bestTrees[u].getNetWorth());
		}
		
		return bestSolutions;
	}
	
	/**
	 * Use Parameteric Color Coding to obtain a k-MACS. This method is intended to use
	 * only when a colored graph has different size on the nodes. It adapts the color coding algorithm by taking 
	 * into account the size of the node.
	 * @param k Size of solution requested.
	 * @param repeat Number of repetitions
	 */
	public static MacsSolution[] colCodeMACSIter(ColorableSizeableGraph G, int k, int repeat){
		
		NetWorthSolution[] bestTrees = mostAnomalousSubgraphIter(G, k, repeat);
		MacsSolution[] bestSolutions = new MacsSolution[G.size()];
		
		for(int u : G.getAllNodes()){
					
			bestSolutions[u] = new MacsSolution(bestTrees[u].getNodes(), bestTrees[u].getNetWorth());
		}
		
		return bestSolutions;
	}
	
	/**
	 * Finds, for every node, the most anomalous tree rooted at it using color coding. This method is intended to use
	 * only when a colored graph has different size on the nodes. It adapts the color coding algorithm by taking 
	 * into account the size of the node.
	 * @param k Size of solution requested.
	 * @param epsilon - Probability threshold for color coding (used to find optimal solution)
	 */
	public static NetWorthSolution[] mostAnomalousSubgraph(ColorableSizeableGraph G, int k, double epsilon){
		
		Random random = new Random();
		// Number of random colorings: round(e^k * ln(1/epsilon)). For k = 3 and epsilon = 0.01
		// this is round(20.09 * 4.61) = 92.
		int repeat = (int)Math.round(Math.exp(k) *Math.log(1/epsilon));
		
		System.out.println(repeat + " colorings will be evaluated");
		System.out.println("k = " + k);
		
		NetWorthSolution[] bestTrees = new NetWorthSolution[G.size()];
		
		// Each root starts with its single-node tree, so a later tree replaces it only when its
		// PEM is strictly higher.
		for(int u : G.getAllNodes()){
			double score = positiveElevatedMean(G.getPrize(u), G.getSize(u));
			bestTrees[u] = new NetWorthSolution(u, score);
		}
		
		for(int i = 0; i < repeat; i++){
			//Coloring of all nodes
			for(int u : G.getAllNodes()){
				// Colors are drawn uniformly from 0 .. k-1. A new coloring each round gives the
				// table a new set of candidate trees.
				G.paintNode(u, random.nextInt(k));
			}
			
			HashMap<Integer, SizeableColorCodingState[]> optTable = explorationStep(G, k);
			
			for(int u : optTable.keySet()){
				
				SizeableColorCodingState[] states = optTable.get(u);
				
				for(int colorset = 0; colorset < states.length; colorset++){
					if(states[colorset] != null){

						// The table keeps the largest net worth per mask, not the largest PEM, so
						// PEM is computed here for every filled entry.
						double score = positiveElevatedMean(states[colorset].netWorth, states[colorset].realSize);
									
						if(score > bestTrees[u].getNetWorth()){
							// The tree is rebuilt right away because this round's table is dropped
							// once the round ends.
							bestTrees[u] = recoverTreeFromTable(optTable, G, u, colorset, score);
						}
					}
				}
			}			
		}
		
		return bestTrees;
	}
	
	/**
	 * Finds, for every node, the most anomalous tree rooted at it using color coding. This method is intended to use
	 * only when a colored graph has different size on the nodes. It adapts the color coding algorithm by taking 
	 * into account the size of the node.
	 * @param k Size of solution requested.
	 * @param repeat Number of colorings to evaluate
	 */
	public static NetWorthSolution[] mostAnomalousSubgraphIter(ColorableSizeableGraph G, int k, int repeat){
		
		Random random = new Random();
		
		System.out.println(repeat + " colorings will be evaluated");
		System.out.println("k = " + k);
		
		NetWorthSolution[] bestTrees = new NetWorthSolution[G.size()];
		
		for(int u : G.getAllNodes()){
			double score = positiveElevatedMean(G.getPrize(u), G.getSize(u));
			bestTrees[u] = new NetWorthSolution(u, score);
		}
		
		for(int i = 0; i < repeat; i++){
			//Coloring of all nodes
			for(int u : G.getAllNodes()){
				G.paintNode(u, random.nextInt(k));
			}
			
			HashMap<Integer, SizeableColorCodingState[]> optTable = explorationStep(G, k);
			
			for(int u : optTable.keySet()){
				
				SizeableColorCodingState[] states = optTable.get(u);
				
				for(int colorset = 0; colorset < states.length; colorset++){
					if(states[colorset] != null){

						double score = positiveElevatedMean(states[colorset].netWorth, states[colorset].realSize);
									
						if(score > bestTrees[u].getNetWorth()){
							bestTrees[u] = recoverTreeFromTable(optTable, G, u, colorset, score);
						}
					}
				}
			}			
		}
		
		return bestTrees;
	}
	
	/**
	 * For the current coloring, this maps each node to an array indexed by color mask. Entry m
	 * holds the best net-worth tree rooted at the node over mask m, or null if none was found.
	 * Each array has 2^k slots, so memory grows quickly with k.
	 */
	private static HashMap<Integer, SizeableColorCodingState[]> explorationStep(ColorableSizeableGraph G, int k){
		// This mask has all k bits set, e.g. 7 for k = 3, giving arrays of 8 slots.
		int colorset = (1 << k) - 1;
		HashMap<Integer, SizeableColorCodingState[]> optTable = new HashMap<Integer, SizeableColorCodingState[]>();
		Set<Integer> nodes = G.getAllNodes();
		
		int bestRoot = -1, bestColorset = -1;
		double bestAnomalyScore = -1.0;
		
		for(int node : nodes){
			optTable.put(node, new SizeableColorCodingState[colorset + 1]);
			
			// This walks the single-bit masks 1, 2, 4, ... up to the top bit of colorset.
			for(int color = 1; color <= colorset; color <<= 1){
				SizeableColorCodingState state = null;
				
				//Single-node state only for the node's own color
				if(ColorSet.hasColor(color, G.getColor(node))){
					state = new SizeableColorCodingState();
					state.netWorth = G.getPrize(node);
					state.realSize = G.getSize(node);
	
					double anomalyScore = positiveElevatedMean(state.netWorth, state.realSize);
					
					if(anomalyScore > bestAnomalyScore){
						bestAnomalyScore = anomalyScore;
						bestRoot = node;
						bestColorset = color;
					}
				}
				
				optTable.get(node)[color] = state;
			}
		}
				
		//Dynamic Programming Step
		for(int i = 2; i <= k; i++){
			// Masks are handled by increasing bit count, starting from the i lowest bits. This way
			// the entries read for each split were written in an earlier pass.
			for(int subset = (1 << i) - 1; subset <= colorset; subset = ColorSet.nexPermutation(subset)){
				for(int node : nodes){
					SizeableColorCodingState solutionForNode = null;
					int nodeColor = G.getColor(node);

					// A tree rooted here must contain the node's own color. Otherwise the entry
					// stays null.
					if(!ColorSet.hasColor(subset, nodeColor)) continue;
					
					for(int neighbor : G.getNeighbors(node)){
						int neighborColor = G.getColor(neighbor);
						
						for(int s1 = ColorSet.nextSubset(subset, subset); s1 > 0; s1 = ColorSet.nextSubset(subset, s1)){
							int s2 = ColorSet.difference(subset, s1);
							
							//Split the subset so that the node keeps its color in s1 and the neighbor in s2
							if(ColorSet.hasColor(s1, nodeColor) && ColorSet.hasColor(s2, neighborColor)){
								SizeableColorCodingState s1Solution = optTable.get(node)[s1];
								SizeableColorCodingState s2Solution = optTable.get(neighbor)[s2];
								
								// A part that has no tree for its colors cannot be joined.
								if(s1Solution == null || s2Solution == null) continue;
								
								// The node's part and the neighbor's subtree are joined through
								// the edge node-neighbor. Net worth and size add the same way.
								double candidateNetWorth = s1Solution.netWorth + s2Solution.netWorth;
								
								if(solutionForNode == null){
									//First solution found so it's picked as the "best" for now
									solutionForNode = new SizeableColorCodingState();
									solutionForNode.netWorth = candidateNetWorth;
									// The left child is the node itself over s1 and the right
									// child is the neighbor over s2. traverseStateData follows
									// these links.
									solutionForNode.setLeftChild(node, s1);
									solutionForNode.realSize = s1Solution.realSize + s2Solution.realSize;
									solutionForNode.setRightChild(neighbor, s2);
								} else{
									// With >=, a later candidate of equal net worth replaces the
									// earlier one.
									if(candidateNetWorth >= solutionForNode.netWorth){
										solutionForNode.netWorth = candidateNetWorth;
										solutionForNode.setLeftChild(node, s1);
										solutionForNode.realSize = s1Solution.realSize + s2Solution.realSize;
										solutionForNode.setRightChild(neighbor, s2);
									}
								}
							}
						}
					}
					
					optTable.get(node)[subset] = solutionForNode;
					
					if(solutionForNode != null && positiveElevatedMean(solutionForNode.netWorth, solutionForNode.realSize) >= bestAnomalyScore){
						bestAnomalyScore = positiveElevatedMean(solutionForNode.netWorth, solutionForNode.realSize);
						bestRoot = node;
						bestColorset = subset;
					}
					
					
				}
			}
		}
		
		return optTable;
	}
	
	private static NetWorthSolution recoverTreeFromTable(HashMap<Integer, SizeableColorCodingState[]> optTable, ColorableSizeableGraph G, int root, int colorset, double anomalyScore){
		NetWorthSolution solution = new NetWorthSolution(root, anomalyScore);
		traverseStateData(optTable, G, root, colorset, solution.getEdges());
		return solution;
	}
	
	/**
	 * This rebuilds the edge list depth first. A single-node state has no children, which ends the
	 * recursion. Each right child adds the edge from this node to that neighbor.
	 */
	private static void traverseStateData(HashMap<Integer, SizeableColorCodingState[]> optTable, ColorableSizeableGraph G, int node, int colorset, ArrayList<Edge> edges){
		
		if(optTable.get(node)[colorset].leftChild != null){
			traverseStateData(optTable, G, optTable.get(node)[colorset].leftChild.node, optTable.get(node)[colorset].leftChild.colorset, edges);
		}
			
		if(optTable.get(node)[colorset].rightChild != null){
			edges.add(G.getEdgeData(node, optTable.get(node)[colorset].rightChild.node));
			traverseStateData(optTable, G, optTable.get(node)[colorset].rightChild.node, optTable.get(node)[colorset].rightChild.colorset, edges);
		}
	}
	
}
