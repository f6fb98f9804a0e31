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

/**
 * @see RecursiveColorCoding
 */
public class ParametricRefinedRecursiveColorCoding{

    /**
     * Score used throughout: weight over the square root of the number of original nodes. For
     * example, 9 over 4 nodes gives 4.5.
     */
    private static double positiveElevatedMean(double setWeight,int setSize){
        return setWeight/Math.sqrt(setSize);
    }


    /**
     * Expands the super nodes of the result subgraph according to the
     * super nodes of the given refined graph
     *
     * @param solution result subgraph from the most anomalous subgraph algorithm on the refined graph
     * @param refinedG refined graph before applying the search algorithm
     * @return a list with the nodes in the the original, non-refined graph
     */
    private static ArrayList<Integer> expandSuperNodes(NetWorthSolution solution, ParametricRefinedRecursiveColorableGraph refinedG){
        ArrayList<Integer> originalNodes = new ArrayList<Integer>();

        // Solution ids are refined-graph ids, and each one expands into the original nodes it
        // stands for.
        for (int superNode : solution.getNodes())
            for (int u : refinedG.getSuperNode(superNode))
                originalNodes.add(u);
        return originalNodes;
    }

    /**
     * It merges the given graph and then finds the most anomalous subgraph of size up to k using randomized
     * color coding and recursive decomposition. {@code repeat} is the number of
     * color codings.
     *
     * @param G graph to search on.
     * @param k upper bound on the subgraph
     * @param repeat number of iterations on the searching phase.
     * @return the most anomalous subgraph, expressed with the nodes of the original graph
     */
    public static MacsSolution colCodeMACSIter(ColorableGraph G, int k, int repeat){
        System.out.println("Size before refinement: "+G.size());
        ParametricRefinedRecursiveColorableGraph refinedG = new ParametricRefinedRecursiveColorableGraph(G);
        System.out.println("Size after refinement: "+refinedG.size());

        NetWorthSolution mostAnomalousSubgraph = mostAnomalousSubgraphIter(refinedG, k, repeat);
        // getNetWorth holds the score of the best subgraph, not its plain prize sum.
        ArrayList<Integer> originalNodes = expandSuperNodes(mostAnomalousSubgraph, refinedG);
        return new MacsSolution(originalNodes, mostAnomalousSubgraph.getNetWorth());
    }

    /**
     * Returns the most anomalous subgraph of size up to k in the given graph using
     * randomized color coding. {@code repeat} is the number of color codings.
     *
     * @param G graph to search on.
     * @param k upper bound on the subgraph
     * @param repeat number of iterations on the searching phase.
     * @return the most anomalous subgraph
     */
    public static NetWorthSolution mostAnomalousSubgraphIter(ColorableSizeableGraph G, int k, int repeat){
    	Random random = new Random();
    	System.out.println(repeat+" colorings will be evaluated");
    	System.out.println("k = "+k);

    	/*
    	 * Checking the max single node score
    	 */
    	int maxPrizeNode = 0;
    	double maxPrize = Double.NEGATIVE_INFINITY;
        for (int u : G.getAllNodes()){
        	// Seeds the best single node with the first node visited; after that only a strictly
        	// higher score replaces it.
        	if (!G.hasNode(maxPrizeNode)){
        		maxPrizeNode = u;
        		maxPrize = positiveElevatedMean(G.getPrize(u),G.getSize(u));
        	}
        	else{
	            if (positiveElevatedMean(G.getPrize(u),G.getSize(u)) > maxPrize){
	            	maxPrizeNode = u;
	            	maxPrize = positiveElevatedMean(G.getPrize(u),G.getSize(u));
	            }
        	}
        }
    	// The best single node is the baseline, so the colorings below can only improve on it.
    	NetWorthSolution bestTree = new NetWorthSolution(maxPrizeNode,maxPrize);

    	/*
    	 * Evaluating random colorings
    	 */
    	for(int i=0;i<repeat;i++){
    		for (int u : G.getAllNodes())
        		G.paintNode(u, random.nextInt(k));
    		NetWorthSolution candidate = explorationStep(G,k);
    		// Strict comparison keeps the earlier solution on ties.
    		if (candidate.getNetWorth() > bestTree.getNetWorth())
    			bestTree = candidate;
    	}
    	return bestTree;
    }



    /**
     * It searches for the most score subgraph of at most k nodes by color coding
     * with recursive decomposition. Notice that the color in a node must correspond
     * to a 0..k-1 value.
     *
     * @param G graph to search on. Every node must have a color attribute.
     * @param k max number of nodes on the subgraph to search.
     * @return Most score subgraph of at most k nodes on the given graph.
     */
    private static NetWorthSolution explorationStep(ColorableSizeableGraph G, int k){
    	// Mask with all k color bits set. For example, k = 3 gives 0b111 = 7. The table size
    	// colorset+1 fits an int only for k up to 30.
    	int colorset = (1<<k) - 1;

        int color;

        /*
        * Instantiation phase
        */
        HashMap<Integer, SizeableColorCodingState[]> optTable =
                new HashMap<Integer, SizeableColorCodingState[]>();
        Set<Integer> nodes = G.getAllNodes();


        int bestRoot = -1;
        int bestColorset = -1;
        double bestAnomalyScore = Double.NEGATIVE_INFINITY;

        for (int node : nodes) {
        	// One slot per color mask, indexed by the mask value itself.
        	optTable.put(node, new SizeableColorCodingState[colorset+1]);
            // Only singleton masks 1, 2, 4, ... are visited here. A state exists only where
            // ColorSet.hasColor accepts the node's color, and every other singleton slot stays
            // null.
            for (color=1; color<=colorset; color=color<<1){
            	SizeableColorCodingState state = null;
                if (ColorSet.hasColor(color, G.getColor(node))){
                    state = new SizeableColorCodingState();
                    state.netWorth = G.getPrize(node);
                    state.realSize = G.getSize(node);
                    double anomalyScore = positiveElevatedMean(state.netWorth,state.realSize);
                    if (anomalyScore > bestAnomalyScore){
                    	bestAnomalyScore = anomalyScore;
                    	bestRoot = node;
                    	bestColorset = color;
                    }
                }
                optTable.get(node)[color] = state;
            }
        }

        /*
        * Evaluation phase
        */
        SizeableColorCodingState nodeSolution;
        SizeableColorCodingState s1Solution;
        SizeableColorCodingState s2Solution;

        int nodeColor;
        int neighborColor;
        double candidateNetWorth;

        // Subsets are filled in increasing size, because each state combines two strictly smaller
        // masks that must already be computed. For size i the first mask is the lowest i bits, for
        // example 0b011 for i = 2.
        for(int i=2; i<=k; i++){
            for(int subset=(1<<i)-1; subset<=colorset; subset = ColorSet.nexPermutation(subset)){
                for (int node : nodes) {
                    nodeSolution = null;
                    nodeColor = G.getColor(node);
                    if (!ColorSet.hasColor(subset, nodeColor))
                        continue;

                    /*
                    * Evaluating for every neighbor a PMatrix(node, subset)[neighbor, colorsub]
                    */
                    for (int neighbor : G.getNeighbors(node)) {
                        neighborColor = G.getColor(neighbor);

                        /*
                        * Iterating on the subsets
                        */
                        for (int s1 = ColorSet.nextSubset(subset, subset); s1 > 0; s1 = ColorSet.nextSubset(subset, s1)) {
                            int s2 = ColorSet.difference(subset, s1);
                            if (!ColorSet.hasColor(s1, nodeColor) || !ColorSet.hasColor(s2, neighborColor)) continue;
                            s1Solution = optTable.get(node)[s1];
                            s2Solution = optTable.get(neighbor)[s2];
                            if (s1Solution == null || s2Solution == null)
                                continue;

                            candidateNetWorth = s1Solution.netWorth + s2Solution.netWorth;

                            if (nodeSolution == null){
                                nodeSolution = new SizeableColorCodingState();
                                nodeSolution.netWorth = candidateNetWorth;
                                nodeSolution.setLeftChild(node, s1);
                                nodeSolution.realSize = s1Solution.realSize + s2Solution.realSize;
                                nodeSolution.setRightChild(neighbor, s2);
                            }
                            else if (candidateNetWorth >= nodeSolution.netWorth){
                                nodeSolution.netWorth = candidateNetWorth;
                                nodeSolution.setLeftChild(node, s1);
                                nodeSolution.realSize = s1Solution.realSize + s2Solution.realSize;
                                nodeSolution.setRightChild(neighbor, s2);
                            }
                        }
                    }


                    /*
                    * Optimum subset determination for node[colorsub] (nodeSolution)
                    */

                    optTable.get(node)[subset] = nodeSolution;
                    if (nodeSolution != null){
                    	// Uses >= here but > in the singleton phase, so on ties the later or
                    	// larger subset wins.
                    	if (positiveElevatedMean(nodeSolution.netWorth,nodeSolution.realSize)>= bestAnomalyScore){
                    		bestAnomalyScore = positiveElevatedMean(nodeSolution.netWorth,nodeSolution.realSize);
                    		bestRoot = node;
                    		bestColorset = subset;
                    	}
                    }

                }
            }
        }

        return recoverTreeFromTable(optTable, G, bestRoot, bestColorset, bestAnomalyScore);
    }

    /**
     * Recovers the subgraph having the best score from the given table.
     *
     * @param optTable dictionary of the optimum subset score. It should have a valid dictionary for the given color subset
     * @param G graph corresponding to the filled table
     * @param root node associated with the max score
     * @param colorset color subset of the max score
     * @param anomalyScore score of the recovered subgraph
     * @return Recovered subgraph
     */
    private static NetWorthSolution recoverTreeFromTable(HashMap<Integer, SizeableColorCodingState[]> optTable,
                   ColorableSizeableGraph G, int root, int colorset, double anomalyScore){
        NetWorthSolution solution = new NetWorthSolution(root, anomalyScore);
        traverseStateData(optTable, G, root, colorset, solution.getEdges());
        return solution;
    }

    /**
     * Traverses the optTable data populating the edges parameter by following
     * the left and right children of each state.
     *
     * @param optTable data table, as generated by the color coding algorithm.
     * @param G graph corresponding to the filled table
     * @param node node to process now.
     * @param colorset  color subset to process.
     * @param edges array of the processed edge.
     */
    private static void traverseStateData(HashMap<Integer, SizeableColorCodingState[]> optTable, ColorableSizeableGraph G,
            int node, int colorset, ArrayList<Edge> edges){
        // The left child is the same node with a smaller mask. Singleton states have no children,
        // which ends the recursion, and depth is bounded by k since masks shrink.
        if (optTable.get(node)[colorset].leftChild != null)
            traverseStateData(optTable, G, optTable.get(node)[colorset].leftChild.node,
                    optTable.get(node)[colorset].leftChild.colorset, edges);

        if (optTable.get(node)[colorset].rightChild != null){
            // Only the right child crosses an edge, from node to its neighbour, so each split
            // contributes exactly one edge.
            edges.add(G.getEdgeData(node, optTable.get(node)[colorset].rightChild.node));
            traverseStateData(optTable, G, optTable.get(node)[colorset].rightChild.node,
                    optTable.get(node)[colorset].rightChild.colorset, edges);
        }
    }

}
