package com.mimero.hds;

import com.mimero.common.ColorableGraph;
import com.mimero.common.Edge;
import com.mimero.common.Graph;
import com.mimero.common.UnionFind;
import com.mimero.pcst.ColorCoding;
import com.mimero.pcst.NetWorthSolution;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Searches the intervals of a temporal graph for a heavy dense subgraph.
 * Each interval is reduced to a prize collecting Steiner tree instance which is solved with color coding.
 */
public class ApproxHDS {

	/**
	 * Builds the prize collecting instance for G. Positive edges are merged with a union find into
	 * supernodes whose prize is the total positive weight of the component. Negative edges between
	 * distinct supernodes become pcst edges whose cost is the smallest such negated weight.
	 *
	 * @param G Original edge weighted graph.
	 * @param components Union Find of G.
	 * @param componentData map of super node information
	 * @return prize collecting node weighted instance
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public static ColorableGraph hdsToPcst(Graph G, UnionFind components, HashMap<Integer, pcstSuperNode> componentData) throws InstantiationException, IllegalAccessException{

		// The UnionFind passed in is changed by the unions below, so each interval needs a fresh
		// one. The result has one node per root and at most one edge per pair of roots.
		ColorableGraph pcst = new ColorableGraph();

		// merge the positive edges of G into supernodes
		for(Edge e : G.getAllEdges()){

			// get components of edge
			int uComponent = components.find(e.getU());
			// Each root found here needs an entry in componentData. HashMap.get returns null for a
			// missing key, and the prize update below would then throw.
			int vComponent = components.find(e.getV());
			double edgeWeight = e.getWeight();

			// Only negative edges are skipped here, so zero weight edges still merge their
			// endpoints into one supernode.
			if(edgeWeight < 0){
				continue;
			}

			else if(uComponent == vComponent){
				// they are the same component. We still wish to add this edge!
				// just add the value of this edge to the component and move on!
				componentData.get(uComponent).prize += e.getWeight();
				// The edge is stored on the root so getEdgesForComponent can rebuild the subgraph
				// later. Nothing is merged; only the prize grows.
				componentData.get(uComponent).edges.add(e);
			}
			else{
				// merge the smaller-rank component into the larger one
				if(components.getRank(uComponent) < components.getRank(vComponent)){
					// After the swap uComponent has the larger rank, and the prize, child and edge
					// are stored on it. This matches find only while union keeps the higher-rank
					// root as representative.
					int tmp = uComponent; uComponent = vComponent; vComponent = tmp;
				}

				// the merged prize is the weight of this edge plus the prizes of both components
				componentData.get(uComponent).prize += edgeWeight + componentData.get(vComponent).prize;
				// Once vComponent stops being a root, this child link is the only way
				// getEdgesForComponent can reach its edges.
				componentData.get(uComponent).children.add(vComponent);
				componentData.get(uComponent).edges.add(e);

				// this component is done, union it!!
				components.union(uComponent, vComponent);
			}
		}



		// now add the union find supernodes to the pcst instance!
		HashMap<Integer,Integer> seen = new HashMap<Integer,Integer>();
		// Every index in the ground set needs an entry in componentData, isolated ones included,
		// or reading prize throws. The seen map acts as a set so each root becomes exactly one
		// node.
		for (int i = 0; i < components.getGroundSetSize(); i++) {
			int c = components.find(i);
			if (!seen.containsKey(c)) {
				pcst.addNode(c,componentData.get(c).prize);
				seen.put(c, 1);
			}
		}

		// add –cut edges to pcst instance
		for(Edge e : G.getAllEdges()){

			// get components of edge
			int uComponent = components.find(e.getU());
			int vComponent = components.find(e.getV());
			// Negating turns a negative weight into a positive cost. Zero weight edges fail the
			// test below and never become pcst edges.
			double edgeWeight = -1*e.getWeight();

			// Edges inside one supernode are dropped because their endpoints already share a node.
			if(edgeWeight > 0 && uComponent != vComponent){ // negative edges between different supernodes

				if(pcst.hasEdge(uComponent, vComponent)){
					// Only the cheapest connection per pair of supernodes is kept. Weights -3 and
					// -5 between the same pair leave a cost of 3.
					if(pcst.getWeight(uComponent, vComponent) > edgeWeight){
						pcst.setWeight(uComponent, vComponent, edgeWeight);

						// make sure pcst edge knows which edge in original graph it represents so that we can bring everything together at the end!
						((pcstEdge) pcst.getEdgeData(uComponent, vComponent)).originalEdge = e;
					}
				}
				else{
					// The original edge travels with the pcst edge so a solution can be mapped
					// back to edges of G.
					pcst.addEdge(new pcstEdge(uComponent, vComponent, edgeWeight, e) );
				}
			}
		}

		return pcst;
	}

	/**
	 * Computes an upper bound on the net worth obtainable in G from the positive weight
	 * components and the cheapest –cut edges.
	 *
	 * @param G - Graph to compute upper bound for
	 * @return UBStr – upper bound for G
	 */
	private static double computeUbStr(Graph G){

		// This is its own UnionFind, so the components built here do not touch the one later
		// passed to hdsToPcst.
		UnionFind components = new UnionFind(G.size());
		final int positive = 0;
		final int negative = 1;

		// the first position is the sum of a positive component
		// the second position is the min –cut edge weight
		HashMap<Integer,double[]> pcstNodes = new HashMap<Integer,double[]>();
		// Lookups below go by root and by endpoint, so every node that can appear as either needs
		// a slot.
		for (int u : G.getAllNodes()) {
			pcstNodes.put(u,new double[2]);
		}

		//Step 1: Sum the positive components
		for(Edge e : G.getAllEdges()){

			// get components of edge
			int uComponent = components.find(e.getU());
			// This is the same merge as in hdsToPcst, minus the edges and children, because only
			// the positive sum per root is needed.
			int vComponent = components.find(e.getV());
			double edgeWeight = e.getWeight();

			if(edgeWeight < 0){
				continue;
			}

			else if(uComponent == vComponent){
				// they are the same component. We still wish to add this edge!
				// just add the value of this edge to the component and move on!
				pcstNodes.get(uComponent)[positive] += e.getWeight();
			}
			else{
				// merge the smaller-rank component into the larger one
				if(components.getRank(uComponent) < components.getRank(vComponent)){
					int tmp = uComponent; uComponent = vComponent; vComponent = tmp;
				}

				// the merged sum is the weight of this edge plus the sums of both components
				pcstNodes.get(uComponent)[positive] += edgeWeight + pcstNodes.get(vComponent)[positive];

				// this component is done, union it!!
				components.union(uComponent, vComponent);
			}
		}

		//Step 2: Find minimum –cut edge
		for(Edge e : G.getAllEdges()){

			// get components of edge
			int uComponent = components.find(e.getU());
			int vComponent = components.find(e.getV());
			double edgeWeight = -1*e.getWeight();

			if(edgeWeight > 0 && uComponent != vComponent){ // negative edges between different components

				// keep min –cut edge weight
				pcstNodes.get(e.getU())[negative] = Math.min(edgeWeight,pcstNodes.get(e.getU())[negative]);
				pcstNodes.get(e.getV())[negative] = Math.min(edgeWeight, pcstNodes.get(e.getV())[negative]);
			}
		}


		// positive component sums minus their –cut, plus the smallest –cut overall
		double ubStr = 0;
		// With no roots at all the bound stays at Double.MAX_VALUE, so the pruning test in
		// solveHDS passes.
		double mostNegativeScore = Double.MAX_VALUE;
		HashMap<Integer,Integer> seen = new HashMap<Integer,Integer>();
		for (int i = 0; i < components.getGroundSetSize(); i++) {
			int c = components.find(i);
			if (!seen.containsKey(c)) {
				double nodePositiveScore = pcstNodes.get(c)[positive];
				double nodeNegativeScore = pcstNodes.get(c)[negative];

				// A component whose cut outweighs its sum adds nothing rather than lowering the
				// bound. Sums 10 and 2 with cuts 4 and 5 add 6 and 0.
				ubStr += Math.max(0, nodePositiveScore - nodeNegativeScore);
				mostNegativeScore = Math.min(mostNegativeScore, nodeNegativeScore);
				seen.put(c, 1);
			}
		}

		ubStr += mostNegativeScore;

		return ubStr;
	}

	/**
	 * Solves the HDS problem over binary, intra-binary and logarithmic intervals using the
	 * parallel iterative color coding. Intervals whose upper bounds cannot beat the best
	 * solution so far are skipped.
	 *
	 * @param G Temporal graph to find the HDS for
	 * @param edgesByTimestamp edge weights for each timestamp
	 * @param k size parameter passed to color coding
	 * @param iter number of color coding iterations
	 * @return A solution to the HDS problem
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws InterruptedException
	 * @throws ExecutionException
	 */
	public static HdsSolution solveHDS(ColorableGraph G, List<Edge []> edgesByTimestamp, int k, int iter) throws InterruptedException, ExecutionException, InstantiationException, IllegalAccessException {

		//generate interval weights
		NetWorthSolution bestSolution = new NetWorthSolution();
		// These stay null until some interval beats the initial solution. They are replaced
		// together, so the solution, its instance and its supernodes always belong to the same
		// interval.
		ColorableGraph solutionPCST = null;
		HashMap<Integer,pcstSuperNode> solutionSuperNodes = null;
		Interval solutionInterval = null;
		// One map is handed to all three generators, so weights stored by the binary pass stay
		// available to the later passes.
		HashMap<Interval,Edge[]> intervalWeightsMap = new HashMap<Interval,Edge[]>();
		IntervalGenerator intervalGenerator = new BinaryIntervalGenerator(edgesByTimestamp, intervalWeightsMap);
		for (IntervalEdgeWeights intervalWeights : intervalGenerator) {

			//step one: apply the interval's weights and sum the positive ones
			double ubSop = 0.0;
			//compute components for this specific interval
			UnionFind components = new UnionFind(G.size());
			// setup the supernodes
			HashMap<Integer, pcstSuperNode> pcstNodes = new HashMap<Integer, pcstSuperNode>();
			for(Edge e : intervalWeights.edges){
				// G is overwritten in place. computeUbStr and hdsToPcst read these weights, so
				// this loop must finish before either runs.
				G.setWeight(e.getU(), e.getV(), e.getWeight());
				if(e.getWeight() > 0){
					// The sum of the positive weights bounds the net worth of any subgraph of this
					// interval.
					ubSop += e.getWeight();
				}

				// Supernodes are created only for endpoints of this interval's edges.
				if(!pcstNodes.containsKey(e.getU())){
					pcstNodes.put(e.getU(), new pcstSuperNode());
				}
				if(!pcstNodes.containsKey(e.getV())){
					pcstNodes.put(e.getV(), new pcstSuperNode());
				}
			}

			//step two: compute upper bound and decide if you want to continue
			if(ubSop  > bestSolution.getNetWorth() && computeUbStr(G) > bestSolution.getNetWorth()){

				// This runs only when both bounds strictly exceed the best net worth so far. The
				// && evaluates computeUbStr only after the cheaper ubSop test passes.
				ColorableGraph pcstInstance = hdsToPcst(G, components, pcstNodes);
				// step three: solve the net worth problem with color coding
				NetWorthSolution intervalSolution;
				// A lone supernode has no edges to choose, so color coding is skipped and its
				// prize is the net worth. The index 0 below assumes the instance has at least one
				// node.
				if(pcstInstance.size() > 1){
					intervalSolution = ColorCoding.netWorthIterParallel(pcstInstance, k, iter);
				}
				else{
					// a single supernode is its own solution
					int u = pcstInstance.getAllNodesArray()[0];
					intervalSolution = new NetWorthSolution(u, pcstInstance.getPrize(u) );
				}

				// keep the best solution
				if(intervalSolution.getNetWorth() > bestSolution.getNetWorth()){
					// The strict comparison keeps the earliest interval on ties, in the order
					// binary, intra-binary, logarithmic.
					bestSolution = intervalSolution;
					solutionPCST = pcstInstance;
					solutionSuperNodes = pcstNodes;
					solutionInterval = intervalWeights.interval;
				}
			}
		}

		// we still need the intervalGenerator's intervalWeightsMap!!
		intervalGenerator = new IntraBinaryIntervalGenerator(edgesByTimestamp, intervalWeightsMap);
		for (IntervalEdgeWeights intervalWeights : intervalGenerator) {

			//step one: apply the interval's weights and sum the positive ones
			double ubSop = 0.0;
			//compute components for this specific interval
			UnionFind components = new UnionFind(G.size());
			// setup the supernodes
			HashMap<Integer, pcstSuperNode> pcstNodes = new HashMap<Integer, pcstSuperNode>();
			for(Edge e : intervalWeights.edges){
				G.setWeight(e.getU(), e.getV(), e.getWeight());
				if(e.getWeight() > 0){
					ubSop += e.getWeight();
				}

				if(!pcstNodes.containsKey(e.getU())){
					pcstNodes.put(e.getU(), new pcstSuperNode());
				}
				if(!pcstNodes.containsKey(e.getV())){
					pcstNodes.put(e.getV(), new pcstSuperNode());
				}
			}

			//step two: compute upper bound and decide if you want to continue
			if(ubSop  > bestSolution.getNetWorth() && computeUbStr(G) > bestSolution.getNetWorth()){

				ColorableGraph pcstInstance = hdsToPcst(G, components, pcstNodes);
				// step three: solve the net worth problem with color coding
				NetWorthSolution intervalSolution;
				if(pcstInstance.size() > 1){
					intervalSolution = ColorCoding.netWorthIterParallel(pcstInstance, k, iter);
				}
				else{
					// a single supernode is its own solution
					int u = pcstInstance.getAllNodesArray()[0];
					intervalSolution = new NetWorthSolution(u, pcstInstance.getPrize(u) );
				}

				// keep the best solution
				if(intervalSolution.getNetWorth() > bestSolution.getNetWorth()){
					bestSolution = intervalSolution;
					solutionPCST = pcstInstance;
					solutionSuperNodes = pcstNodes;
					solutionInterval = intervalWeights.interval;
				}
			}
		}

		// This last pass repeats the same steps over the shared weights map.
		intervalGenerator = new LogarithmicIntervalGenerator(edgesByTimestamp, intervalWeightsMap);
		for (IntervalEdgeWeights intervalWeights : intervalGenerator) {

			//step one: apply the interval's weights and sum the positive ones
			double ubSop = 0.0;
			//compute components for this specific interval
			UnionFind components = new UnionFind(G.size());
			// setup the supernodes
			HashMap<Integer, pcstSuperNode> pcstNodes = new HashMap<Integer, pcstSuperNode>();
			for(Edge e : intervalWeights.edges){
				G.setWeight(e.getU(), e.getV(), e.getWeight());
				if(e.getWeight() > 0){
					ubSop += e.getWeight();
				}

				if(!pcstNodes.containsKey(e.getU())){
					pcstNodes.put(e.getU(), new pcstSuperNode());
				}
				if(!pcstNodes.containsKey(e.getV())){
					pcstNodes.put(e.getV(), new pcstSuperNode());
				}
			}

			//step two: compute upper bound and decide if you want to continue
			if(ubSop  > bestSolution.getNetWorth() && computeUbStr(G) > bestSolution.getNetWorth()){

				ColorableGraph pcstInstance = hdsToPcst(G, components, pcstNodes);
				// step three: solve the net worth problem with color coding
				NetWorthSolution intervalSolution;
				if(pcstInstance.size() > 1){
					intervalSolution = ColorCoding.netWorthIterParallel(pcstInstance, k, iter);
				}
				else{
					// a single supernode is its own solution
					int u = pcstInstance.getAllNodesArray()[0];
					intervalSolution = new NetWorthSolution(u, pcstInstance.getPrize(u) );
				}

				// keep the best solution
				if(intervalSolution.getNetWorth() > bestSolution.getNetWorth()){
					bestSolution = intervalSolution;
					solutionPCST = pcstInstance;
					solutionSuperNodes = pcstNodes;
					solutionInterval = intervalWeights.interval;
				}
			}
		}

		System.out.println("Solution has score "+bestSolution.getNetWorth());
		// The winning supernodes are expanded back into edges of G.
		ArrayList<Edge> hdsEdges = pcstInstanceToHdsEdges(bestSolution, solutionPCST, solutionSuperNodes);
		return new HdsSolution(hdsEdges, solutionInterval, bestSolution.getNetWorth());
	}


	/**
	 * Solves the HDS problem over binary, intra-binary and logarithmic intervals using color
	 * coding with the given epsilon. Intervals whose upper bounds cannot beat the best
	 * solution so far are skipped.
	 *
	 * @param G Temporal graph to find the HDS for
	 * @param edgesByTimestamp edge weights for each timestamp
	 * @param k size parameter passed to color coding
	 * @param epsilon epsilon passed to color coding
	 * @return A solution to the HDS problem
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws InterruptedException
	 * @throws ExecutionException
	 */
	public static HdsSolution solveHDS(ColorableGraph G, List<Edge []> edgesByTimestamp, int k, double epsilon) throws InterruptedException, ExecutionException, InstantiationException, IllegalAccessException {

		//generate interval weights
		NetWorthSolution bestSolution = new NetWorthSolution();
		ColorableGraph solutionPCST = null;
		HashMap<Integer,pcstSuperNode> solutionSuperNodes = null;
		Interval solutionInterval = null;
		HashMap<Interval,Edge[]> intervalWeightsMap = new HashMap<Interval,Edge[]>();
		// These are the same three passes as in the iteration-count version; only the color coding
		// call differs.
		IntervalGenerator intervalGenerator = new BinaryIntervalGenerator(edgesByTimestamp, intervalWeightsMap);
		for (IntervalEdgeWeights intervalWeights : intervalGenerator) {

			//step one: apply the interval's weights and sum the positive ones
			double ubSop = 0.0;
			//compute components for this specific interval
			UnionFind components = new UnionFind(G.size());
			// setup the supernodes
			HashMap<Integer, pcstSuperNode> pcstNodes = new HashMap<Integer, pcstSuperNode>();
			for(Edge e : intervalWeights.edges){
				// The weights must be written into G before the bounds and the instance read them.
				G.setWeight(e.getU(), e.getV(), e.getWeight());
				if(e.getWeight() > 0){
					ubSop += e.getWeight();
				}

				if(!pcstNodes.containsKey(e.getU())){
					pcstNodes.put(e.getU(), new pcstSuperNode());
				}
				if(!pcstNodes.containsKey(e.getV())){
					pcstNodes.put(e.getV(), new pcstSuperNode());
				}
			}

			//step two: compute upper bound and decide if you want to continue
			if(ubSop  > bestSolution.getNetWorth() && computeUbStr(G) > bestSolution.getNetWorth()){

				ColorableGraph pcstInstance = hdsToPcst(G, components, pcstNodes);
				// step three: solve the net worth problem with color coding
				NetWorthSolution intervalSolution;
				if(pcstInstance.size() > 1){
					// netWorth takes epsilon here instead of an iteration count.
					intervalSolution = ColorCoding.netWorth(pcstInstance, k, epsilon);
				}
				else{
					// a single supernode is its own solution
					int u = pcstInstance.getAllNodesArray()[0];
					intervalSolution = new NetWorthSolution(u, pcstInstance.getPrize(u) );
				}

				// keep the best solution
				if(intervalSolution.getNetWorth() > bestSolution.getNetWorth()){
					bestSolution = intervalSolution;
					solutionPCST = pcstInstance;
					solutionSuperNodes = pcstNodes;
					solutionInterval = intervalWeights.interval;
				}
			}
		}

		// we still need the intervalGenerator's intervalWeightsMap!!

		intervalGenerator = new IntraBinaryIntervalGenerator(edgesByTimestamp, intervalWeightsMap);
		for (IntervalEdgeWeights intervalWeights : intervalGenerator) {

			//step one: apply the interval's weights and sum the positive ones
			double ubSop = 0.0;
			//compute components for this specific interval
			UnionFind components = new UnionFind(G.size());
			// setup the supernodes
			HashMap<Integer, pcstSuperNode> pcstNodes = new HashMap<Integer, pcstSuperNode>();
			for(Edge e : intervalWeights.edges){
				G.setWeight(e.getU(), e.getV(), e.getWeight());
				if(e.getWeight() > 0){
					ubSop += e.getWeight();
				}

				if(!pcstNodes.containsKey(e.getU())){
					pcstNodes.put(e.getU(), new pcstSuperNode());
				}
				if(!pcstNodes.containsKey(e.getV())){
					pcstNodes.put(e.getV(), new pcstSuperNode());
				}
			}

			//step two: compute upper bound and decide if you want to continue
			if(ubSop  > bestSolution.getNetWorth() && computeUbStr(G) > bestSolution.getNetWorth()){

				ColorableGraph pcstInstance = hdsToPcst(G, components, pcstNodes);
				// step three: solve the net worth problem with color coding
				NetWorthSolution intervalSolution;
				if(pcstInstance.size() > 1){
					intervalSolution = ColorCoding.netWorth(pcstInstance, k, epsilon);
				}
				else{
					// a single supernode is its own solution
					int u = pcstInstance.getAllNodesArray()[0];
					intervalSolution = new NetWorthSolution(u, pcstInstance.getPrize(u) );
				}

				// keep the best solution
				if(intervalSolution.getNetWorth() > bestSolution.getNetWorth()){
					bestSolution = intervalSolution;
					solutionPCST = pcstInstance;
					solutionSuperNodes = pcstNodes;
					solutionInterval = intervalWeights.interval;
				}
			}
		}

		intervalGenerator = new LogarithmicIntervalGenerator(edgesByTimestamp, intervalWeightsMap);
		for (IntervalEdgeWeights intervalWeights : intervalGenerator) {

			//step one: apply the interval's weights and sum the positive ones
			double ubSop = 0.0;
			//compute components for this specific interval
			UnionFind components = new UnionFind(G.size());
			// setup the supernodes
			HashMap<Integer, pcstSuperNode> pcstNodes = new HashMap<Integer, pcstSuperNode>();
			for(Edge e : intervalWeights.edges){
				G.setWeight(e.getU(), e.getV(), e.getWeight());
				if(e.getWeight() > 0){
					ubSop += e.getWeight();
				}

				if(!pcstNodes.containsKey(e.getU())){
					pcstNodes.put(e.getU(), new pcstSuperNode());
				}
				if(!pcstNodes.containsKey(e.getV())){
					pcstNodes.put(e.getV(), new pcstSuperNode());
				}
			}

			//step two: compute upper bound and decide if you want to continue
			if(ubSop  > bestSolution.getNetWorth() && computeUbStr(G) > bestSolution.getNetWorth()){

				ColorableGraph pcstInstance = hdsToPcst(G, components, pcstNodes);
				// step three: solve the net worth problem with color coding
				NetWorthSolution intervalSolution;
				if(pcstInstance.size() > 1){
					intervalSolution = ColorCoding.netWorth(pcstInstance, k, epsilon);
				}
				else{
					// a single supernode is its own solution
					int u = pcstInstance.getAllNodesArray()[0];
					intervalSolution = new NetWorthSolution(u, pcstInstance.getPrize(u) );
				}

				// keep the best solution
				if(intervalSolution.getNetWorth() > bestSolution.getNetWorth()){
					bestSolution = intervalSolution;
					solutionPCST = pcstInstance;
					solutionSuperNodes = pcstNodes;
					solutionInterval = intervalWeights.interval;
				}
			}
		}

		System.out.println("Solution has score "+bestSolution.getNetWorth());
		ArrayList<Edge> hdsEdges = pcstInstanceToHdsEdges(bestSolution, solutionPCST, solutionSuperNodes);
		return new HdsSolution(hdsEdges, solutionInterval, bestSolution.getNetWorth());
	}


	/**
	 * Builds the edges of G for a solution: the internal edges of every chosen supernode plus the
	 * original edge behind each chosen pcst edge. pcstInstance is not read.
	 */
	private static ArrayList<Edge> pcstInstanceToHdsEdges(NetWorthSolution solution, Graph pcstInstance, HashMap<Integer,pcstSuperNode> pcstNodes){

		HashMap<Integer,Integer> seen = new HashMap<Integer,Integer>(); // a visited array
		ArrayList<Edge> hdsEdges = new ArrayList<Edge>();

		// No interval beat the empty solution, so it has no supernodes and no edges.
		if(pcstNodes == null){
			return hdsEdges;
		}

		// A solution without edges is a single supernode, reached through its root.
		if(solution.getEdges().isEmpty()){
			getEdgesForComponent(solution.getRoot(), pcstNodes, hdsEdges);
			return hdsEdges;
		}

		// iterate through edges and get all
		for(Edge e : solution.getEdges()){

			// A supernode touched by several tree edges is expanded only once. Without seen its
			// edges would be added again for each edge.
			if(!seen.containsKey(e.getU())){
				getEdgesForComponent(e.getU(), pcstNodes, hdsEdges);
				seen.put(e.getU(), 1);
			}

			if(!seen.containsKey(e.getV())){
				getEdgesForComponent(e.getV(), pcstNodes, hdsEdges);
				seen.put(e.getV(), 1);
			}

			// Every solution edge must be a pcstEdge, otherwise this cast throws
			// ClassCastException.
			hdsEdges.add(((pcstEdge) e).originalEdge);
		}

		return hdsEdges;
	}

	/**
	 * Collects a supernode's edges and, recursively, those of every root it absorbed. Recursion
	 * depth grows with the length of the merge chain.
	 */
	private static void getEdgesForComponent(int node, HashMap<Integer,pcstSuperNode> pcstNodes, ArrayList<Edge> hdsEdges){

		hdsEdges.addAll(pcstNodes.get(node).edges);

		for(int child : pcstNodes.get(node).children){
			getEdgesForComponent(child, pcstNodes, hdsEdges);
		}
	}

}
