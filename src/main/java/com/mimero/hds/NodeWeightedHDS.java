package com.mimero.hds;

import com.mimero.common.ColorableGraph;
import com.mimero.common.Edge;
import com.mimero.common.Graph;
import com.mimero.common.Node;
import com.mimero.common.UnionFind;
import com.mimero.pcst.ColorCoding;
import com.mimero.pcst.NetWorthSolution;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class NodeWeightedHDS {
	/**
	 * Contracts each component built from nonnegative edges into one PCST node whose prize sums
	 * those edges' weights. Negative edges between components become positive-cost PCST edges.
	 * componentData needs an entry for every node id, since any id can be a root when read.
	 */
	public static ColorableGraph hdsToPcst(Graph G, UnionFind components, HashMap<Integer,pcstSuperNode> componentData) throws InstantiationException, IllegalAccessException {
		// Create pcst Graph
		ColorableGraph pcst = new ColorableGraph();
		// Modify components/prizes
		for(Edge e : G.getAllEdges()) {
			int uComponent = components.find(e.getU());
			int vComponent = components.find(e.getV());
			double edgeWeight = e.getWeight();
			// Only nonnegative edges merge; negative ones wait until the components are final.
			if(edgeWeight>=0) { 
				//Edge within an existing component
				if(uComponent==vComponent) {
					componentData.get(uComponent).prize+=edgeWeight;
					componentData.get(uComponent).edges.add(e);
				}
				// Otherwise put smaller component as a child of the new single component
				else {
					// The higher-rank root collects prize, children and edges, on the expectation
					// that union keeps it as root.
					if(components.getRank(uComponent)<components.getRank(vComponent)) {
						int tmp=uComponent;
						uComponent=vComponent;
						vComponent=tmp;
					}
					// Folds in the absorbed component's total, e.g. prize 4, edge 1 and absorbed
					// prize 3 give 8.
					componentData.get(uComponent).prize+=edgeWeight+componentData.get(vComponent).prize;
					componentData.get(uComponent).children.add(vComponent);
					componentData.get(uComponent).edges.add(e);
					components.union(uComponent, vComponent);
				}
			}
		}
		// make a node for each component
		HashMap<Integer,Integer> seen = new HashMap<Integer,Integer>();
		// Walks ids 0..size-1, so node ids must fall in that range; seen keeps one PCST node per
		// root.
		for(int i=0;i<components.getGroundSetSize();i++) {
			int c = components.find(i);
			if(!seen.containsKey(c)) {
				pcst.addNode(c, componentData.get(c).prize);
				seen.put(c,1);
			}
		}
		// Create Internal Edges and Edges for those above 0
		for(Edge e : G.getAllEdges()) {
			int uComponent = components.find(e.getU());
			int vComponent = components.find(e.getV());
			// Negated so a graph weight of -2 becomes PCST cost 2.
			double edgeWeight = -1.0*e.getWeight();
			// Edges inside one component are dropped, since both endpoints already share a node.
			if(edgeWeight>0 && uComponent!=vComponent) {
				// Add an edge to the PCST graph
				if(pcst.hasEdge(uComponent, vComponent)) {
					// Parallel edges between two components keep only the cheapest, together with
					// its source edge.
					if(pcst.getWeight(uComponent, vComponent)>edgeWeight) {
						pcst.setWeight(uComponent,vComponent, edgeWeight);
						((pcstEdge) pcst.getEdgeData(uComponent,vComponent)).originalEdge=e;
					}
				}
				else {
					pcst.addEdge(new pcstEdge(uComponent,vComponent,edgeWeight,e));
				}
			}
		}
		return pcst;
	}
	/**
	 * Computes an Upperbound on the max sum of prize interval < D. Accounts for negative edges by assuming they can be part of a path
	 * which is forced to go through each node in a connected component exactly once following the DFS structure of building with union find
	 */
	private static double computeUbStr(Graph G) {
		// Create a union find data structure
		UnionFind components = new UnionFind(G.size());
		// Slot indices into each double[2]: accumulated prize and cost.
		int positive =0, negative=1;
		// Keeps track of the max interval sum of all edges built by the union find data structure
		HashMap<Integer,double[]> pcstNodes = new HashMap<Integer, double[]>();
		// Keyed by node id while UnionFind uses 0..size-1, so ids must match those indices.
		for(int u : G.getAllNodes()) {
			pcstNodes.put(u,new double[2]);
		}
		// Modify components/prizes
		for(Edge e : G.getAllEdges()) {
			int uComponent = components.find(e.getU());
			int vComponent = components.find(e.getV());
			double edgeWeight = e.getWeight();
			if(edgeWeight>=0) { 
				//Edge within an existing component
				if(uComponent==vComponent) {
					pcstNodes.get(uComponent)[positive]+=edgeWeight;
					continue;
				}
				// Otherwise put smaller component as a child of the new single component
				if(components.getRank(uComponent)<components.getRank(vComponent)) {
					int tmp=uComponent;
					uComponent=vComponent;
					vComponent=tmp;
				}
				pcstNodes.get(uComponent)[positive]+=edgeWeight+pcstNodes.get(vComponent)[positive];
				components.union(uComponent, vComponent);
			}
		}
		// Create Internal Edges and Edges for those above 0
		for(Edge e : G.getAllEdges()) {
			int uComponent = components.find(e.getU());
			int vComponent = components.find(e.getV());
			double edgeWeight = -1.0*e.getWeight();
			if(edgeWeight>0 && uComponent!=vComponent) {
				pcstNodes.get(e.getU())[negative]=Math.min(edgeWeight, pcstNodes.get(e.getU())[negative]);
				pcstNodes.get(e.getV())[negative]=Math.min(edgeWeight, pcstNodes.get(e.getV())[negative]);
			}
		}
		double ubStr=0;
		double mostNegativeScore=Double.MAX_VALUE;
		// Keep track of what we have looked at
		HashMap<Integer,Integer> seen = new HashMap<Integer,Integer>();
		for(int i=0;i<components.getGroundSetSize();i++) {
			int c = components.find(i);
			if(!seen.containsKey(c)) {
				double nodePositiveScore = pcstNodes.get(c)[positive];
				double nodeNegativeScore = pcstNodes.get(c)[negative];
				// Each root adds only the positive part of prize minus cost.
				ubStr+=Math.max(0, nodePositiveScore-nodeNegativeScore);
				mostNegativeScore=Math.min(mostNegativeScore, nodeNegativeScore);
				seen.put(c,1);
			}
		}
		ubStr+=mostNegativeScore;
		return ubStr;
	}
	/**
	 * Scores intervals from the binary, intra-binary and logarithmic generators in that order.
	 * They share intervalPrizesMap, so later ones reuse prefix prizes and skip intervals already
	 * scored. G's prizes are overwritten per interval and keep the last one's values.
	 */
	public static NodeHdsSolution solveHDS(ColorableGraph G, List<Node[]> nodesByTimestamp, int k, int iter) throws InterruptedException, ExecutionException, InstantiationException, IllegalAccessException {
		NetWorthSolution bestSolution = new NetWorthSolution();
		Interval solutionInterval=null;
		HashMap<Interval,Node[]> intervalPrizesMap=new HashMap<Interval,Node[]>();
		NodeIntervalGenerator intervalGenerator=new NodeBinaryIntervalGenerator(nodesByTimestamp,intervalPrizesMap);
		for(IntervalNodePrizes intervalPrizes:intervalGenerator){
			double ubSop=0;
			// ubSop totals only positive prizes. Color coding runs only when it exceeds the best
			// net worth so far.
			for(Node node : intervalPrizes.nodes) {
				G.setPrize(node.getId(), node.getPrize());
				if(node.getPrize()>0)
					ubSop+=node.getPrize();
			}
			if(ubSop>bestSolution.getNetWorth())
			{
				NetWorthSolution intervalSolution = ColorCoding.netWorthIterParallel(G,k,iter);
				// Strict comparison keeps the earliest interval on ties.
				if(intervalSolution.getNetWorth()>bestSolution.getNetWorth()) {
					bestSolution=intervalSolution;
					solutionInterval=intervalPrizes.interval;
				}
			}
		}		
		intervalGenerator=new NodeIntraBinaryIntervalGenerator(nodesByTimestamp,intervalPrizesMap);
		for(IntervalNodePrizes intervalPrizes:intervalGenerator){
			double ubSop=0;
			for(Node node : intervalPrizes.nodes) {
				G.setPrize(node.getId(), node.getPrize());
				if(node.getPrize()>0)
					ubSop+=node.getPrize();
			}
			if(ubSop>bestSolution.getNetWorth())
			{
				NetWorthSolution intervalSolution = ColorCoding.netWorthIterParallel(G,k,iter);
				if(intervalSolution.getNetWorth()>bestSolution.getNetWorth()) {
					bestSolution=intervalSolution;
					solutionInterval=intervalPrizes.interval;
				}
			}
		}
		intervalGenerator=new NodeLogarithmicIntervalGenerator(nodesByTimestamp,intervalPrizesMap);
		for(IntervalNodePrizes intervalPrizes:intervalGenerator){
			double ubSop=0;
			for(Node node : intervalPrizes.nodes) {
				G.setPrize(node.getId(), node.getPrize());
				if(node.getPrize()>0)
					ubSop+=node.getPrize();
			}
			if(ubSop>bestSolution.getNetWorth())
			{
				NetWorthSolution intervalSolution = ColorCoding.netWorthIterParallel(G,k,iter);
				if(intervalSolution.getNetWorth()>bestSolution.getNetWorth()) {
					bestSolution=intervalSolution;
					solutionInterval=intervalPrizes.interval;
				}
			}
		}
		System.out.println("Solution has score "+bestSolution.getNetWorth());
		// solutionInterval stays null if no interval ever beats the initial best.
		return new NodeHdsSolution(bestSolution.getEdges(),solutionInterval,bestSolution.getNetWorth());
	}
}
