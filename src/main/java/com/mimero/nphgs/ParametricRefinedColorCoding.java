package com.mimero.nphgs;

import com.mimero.common.ColorSet;
import com.mimero.common.ColorableGraph;
import com.mimero.common.ColorableSizeableGraph;
import com.mimero.common.Edge;
import com.mimero.pcst.NetWorthSolution;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;

public class ParametricRefinedColorCoding {

	/**
	 * This is the PEM with the summed node size as divisor.
	 */
	private static double positiveElevatedMean(double setWeight, int setSize){
		return setWeight/Math.sqrt(setSize);
	}
	
	/**
	 * Each node of the refined-graph solution is replaced by the original nodes of its super node,
	 * in the order given.
	 */
	private static ArrayList<Integer> expandSuperNodes(NetWorthSolution solution, ParametricRefinedColorableGraph refinedG){
		ArrayList<Integer> originalNodes = new ArrayList<Integer>();
		
		for(int superNode : solution.getNodes()){
			for(int u : refinedG.getSuperNode(superNode)){
				originalNodes.add(u);
			}
		}
		
		return originalNodes;
	}
	
	/**
	 * Color coding algorithm on the refined graph
	 * @param G
	 * @param k
	 * @param repeat
	 * @return the most anomalous subgraph expanded to the original nodes
	 */
	public static MacsSolution colCodeMACSIter(ColorableGraph G, int k, int repeat){
		
		System.out.println("Size before refinement: " + G.size());
		// The search runs on the refined graph. The node list is mapped back to original nodes,
		// but the score is the one found on the refined graph.
		ParametricRefinedColorableGraph refinedG = new ParametricRefinedColorableGraph(G);	
		System.out.println("Size after refinement: " + refinedG.size());
		
		NetWorthSolution mostAnomalousSubgraph = mostAnomalousSubgraphIter(refinedG, k, repeat);
		ArrayList<Integer> originalNodes = expandSuperNodes(mostAnomalousSubgraph, refinedG);
		return new MacsSolution(originalNodes, mostAnomalousSubgraph.getNetWorth());
	}
	
public static MacsSolution colCodeMACSIter(ColorableGraph G, int k, int repeat, double l, int bMax){
		
		System.out.println("Size before refinement: " + G.size());
		// This is the same as above, with l and bMax passed to the refinement.
		ParametricRefinedColorableGraph refinedG = new ParametricRefinedColorableGraph(G, l, bMax);	
		System.out.println("Size after refinement: " + refinedG.size());
		
		NetWorthSolution mostAnomalousSubgraph = mostAnomalousSubgraphIter(refinedG, k, repeat);
		ArrayList<Integer> originalNodes = expandSuperNodes(mostAnomalousSubgraph, refinedG);
		return new MacsSolution(originalNodes, mostAnomalousSubgraph.getNetWorth());
	}
	
	/**
	 * Finds the most anomalous tree using color coding. This method is intended to use
	 * only when a colored graph has different size on the nodes. It adapts the color coding algorithm by taking 
	 * into account the size of the node.
	 * @param k Size of solution requested.
	 * @param repeat Number of repetitions
	 */
	public static NetWorthSolution mostAnomalousSubgraphIter(ColorableSizeableGraph G, int k, int repeat){
		 
		Random random = new Random();
		
		System.out.println(repeat + " colorings will be evaluated");
		System.out.println("k = " + k);
		
		// The best tree is seeded with the single node of highest PEM. The first node visited is
		// the first candidate; after that, a node must beat the current PEM strictly.
		int maxPrizeNode = 0;
		double maxPrize = Double.NEGATIVE_INFINITY;
		
		for(int u : G.getAllNodes()){
			if(G.hasNode(maxPrizeNode)){
				if(positiveElevatedMean(G.getPrize(u), G.getSize(u)) > maxPrize){
					maxPrizeNode = u;
					maxPrize =  positiveElevatedMean(G.getPrize(u), G.getSize(u));
				}
			} else{
				maxPrizeNode = u;
				maxPrize =  positiveElevatedMean(G.getPrize(u), G.getSize(u));
			}
		}
		
		NetWorthSolution bestTree = new NetWorthSolution(maxPrizeNode, maxPrize);	
		
		for(int i = 0; i < repeat; i++){
			//Coloring of all nodes
			for(int u : G.getAllNodes()){
				// Fresh uniform colors from 0 .. k-1 are drawn every round.
				G.paintNode(u, random.nextInt(k));
			}
			
			NetWorthSolution candidate = explorationStep(G, k);
			
			// The comparison is strict, so a candidate with an equal score keeps the earlier tree.
			if(candidate.getNetWorth() > bestTree.getNetWorth()){
				bestTree = candidate;
			}		
		}
		
		return bestTree;
	}
	
	/**
	 * This runs one color-coding pass and returns the single best tree by PEM over all roots and
	 * masks. The table is not returned, so the tree is recovered here before the table is dropped.
	 */
	private static NetWorthSolution explorationStep(ColorableSizeableGraph G, int k){
		int colorset = (1 << k) - 1;
		HashMap<Integer, SizeableColorCodingState[]> optTable = new HashMap<Integer, SizeableColorCodingState[]>();
		Set<Integer> nodes = G.getAllNodes();
		
		int bestRoot = -1, bestColorset = -1;
		// Single-node states must beat this value strictly, while larger trees only need to match
		// it. So a later tie among larger trees wins.
		double bestAnomalyScore = Double.NEGATIVE_INFINITY;
		
		for(int node : nodes){
			optTable.put(node, new SizeableColorCodingState[colorset + 1]);	
			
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
			// Masks are handled by increasing bit count, so the parts read for each split were
			// filled in an earlier pass.
			for(int subset = (1 << i) - 1; subset <= colorset; subset = ColorSet.nexPermutation(subset)){
				for(int node : nodes){
					SizeableColorCodingState solutionForNode = null;
					int nodeColor = G.getColor(node);

					if(!ColorSet.hasColor(subset, nodeColor)) continue;
					
					for(int neighbor : G.getNeighbors(node)){
						int neighborColor = G.getColor(neighbor);
						
						for(int s1 = ColorSet.nextSubset(subset, subset); s1 > 0; s1 = ColorSet.nextSubset(subset, s1)){
							int s2 = ColorSet.difference(subset, s1);
							
							//Split the subset so that the node keeps its color in s1 and the neighbor in s2
							if(ColorSet.hasColor(s1, nodeColor) && ColorSet.hasColor(s2, neighborColor)){
								
								SizeableColorCodingState s1Solution = optTable.get(node)[s1];
								SizeableColorCodingState s2Solution = optTable.get(neighbor)[s2];
								
								if(s1Solution == null || s2Solution == null) continue;
								
								// The table keeps the largest net worth per mask. PEM is judged
								// only after the state is chosen.
								double candidateNetWorth = s1Solution.netWorth + s2Solution.netWorth;
								
								if(solutionForNode == null){
									//First solution found so it's picked as the "best" for now
									solutionForNode = new SizeableColorCodingState();
									solutionForNode.netWorth = candidateNetWorth;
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
					
					// The PEM of the chosen state decides the overall best, not its net worth.
					if(solutionForNode != null && positiveElevatedMean(solutionForNode.netWorth, solutionForNode.realSize) >= bestAnomalyScore){
						bestAnomalyScore = positiveElevatedMean(solutionForNode.netWorth, solutionForNode.realSize);
						bestRoot = node;
						bestColorset = subset;
					}
				}
			}
		}
		
		// This uses the root and mask of the best PEM seen. A single-node result has no children,
		// so no edges are collected.
		return recoverTreeFromTable(optTable, G, bestRoot, bestColorset, bestAnomalyScore);
	}
	
	private static NetWorthSolution recoverTreeFromTable(HashMap<Integer, SizeableColorCodingState[]> optTable, ColorableSizeableGraph G, int root, int colorset, double anomalyScore){
		NetWorthSolution solution = new NetWorthSolution(root, anomalyScore);
		traverseStateData(optTable, G, root, colorset, solution.getEdges());
		return solution;
	}
	
	/**
	 * The left child repeats the same node over a smaller mask. The right child adds the edge to
	 * the neighbor and continues from there.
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
