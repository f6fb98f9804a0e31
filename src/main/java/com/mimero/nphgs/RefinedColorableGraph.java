package com.mimero.nphgs;

import com.mimero.common.ColorableGraph;
import com.mimero.common.ColorableNode;
import com.mimero.common.Edge;
import com.mimero.common.EdgeWeightComparator;
import com.mimero.common.Graph;
import com.mimero.common.GraphUtils;
import com.mimero.common.UnionFind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;

/**
 * Super-node ids are dense indices into superNodes, and each id is also a node id of this graph.
 * anomalousNodes holds the ids of super-nodes built from merged low-prize nodes.
 */
public class RefinedColorableGraph extends ColorableGraph {
	private ArrayList<Set<Integer>> superNodes;
	private ArrayList<Integer> anomalousNodes = new ArrayList<Integer>();
	
	/**
	 * Merges every connected group of nodes whose prize is at most alpha into a
	 * single super-node; nodes with a prize above alpha stay as their own super-node.
	 * 
	 * @param G a colorable graph
	 * @param alpha prize threshold below which nodes are merged
	 */
	public RefinedColorableGraph(ColorableGraph G, double alpha) {
		//Merge nodes into super nodes
		mergeNodes(G, alpha);

		//Add edges to the super-node graph
		putEdges(G);
	}
	
	/**
	 * Also greedily merges anomalous super-nodes along shortest paths. l is the minimum fraction
	 * of low-prize original nodes that a merged group must keep, so it must lie in [0, 1].
	 */
	public RefinedColorableGraph(ColorableGraph G, double alpha, double l) {
		assert l >= 0 && l <= 1;
		
		//Merge nodes into super nodes
		mergeNodes(G, alpha);

		//Add edges to the super-node graph
		putEdges(G);
		
		//Approximate Merge
		if (anomalousNodes.size() > 1 ) {
			// approximateMerge clears every node and edge, so putEdges has to run again
			// afterwards. With fewer than two anomalous super-nodes there is no pair to merge.
			approximateMerge(G, alpha, l);
			
			//Add edges
			putEdges(G);
		}
	}
	
	private RefinedColorableGraph(HashMap<Integer, HashMap<Integer, Edge>> adjacencyList) {
		super(adjacencyList);
	}
	
	private RefinedColorableGraph() {
		super();
	}
	
	public int getSuperNodeSize(int superNodeId) {
		return superNodes.get(superNodeId).size();
	}
	
	/**
	 * returns all the nodes that compose the super node <tt>superNodeId</tt> 
	 */
	public Set<Integer> getSuperNode(int superNodeId) {
		// Returns the live set, so changing it changes this graph's composition.
		return superNodes.get(superNodeId);
	}
	
	public ArrayList<Integer> getAnomalousNodes() {
		return anomalousNodes;
	}
	
	@Override
	public RefinedColorableGraph shallowCopy() {
		// Node objects are duplicated, but superNodes and anomalousNodes are the same list objects.
		RefinedColorableGraph copy = new RefinedColorableGraph(this.adjacencyList);
		for (int node : this.node.keySet()) {
			ColorableNode original = (ColorableNode) this.node.get(node);
			copy.node.put(node, new ColorableNode(original));
		}
		copy.superNodes = superNodes;
		copy.anomalousNodes = anomalousNodes;
		return copy;
	}
	
	private void mergeNodes(ColorableGraph G, double alpha) {
		UnionFind components = new UnionFind(G.size());
		ArrayList<Set<Integer>> superNodes = new ArrayList<Set<Integer>>();
		
		HashSet<Integer> seen = new HashSet<Integer>();
		for (int u : G.getAllNodes()) {
			//Add high-prized nodes by default
			if (G.getPrize(u) > alpha) {
				// A node above alpha always becomes its own super-node with prize 0, even when it
				// touches low-prize regions.
				Set<Integer> component = new HashSet<Integer>();
				component.add(u);
				superNodes.add(component);
				this.addNode(superNodes.size()-1, 0);
				continue;
			}
			
			//BFS merging low-prized nodes that are neighbors with other non-anomalous nodes
			if (seen.contains(u)) 
				continue;
			// Only nodes with prize at most alpha are expanded, so high-prize nodes separate
			// components. The super-node's prize is the number of original nodes it holds; for
			// example, three connected low-prize nodes give one super-node of prize 3.
			Set<Integer> component = new HashSet<Integer>();
			component.add(u);
			Queue<Integer> q = new LinkedList<Integer>();
			q.add(u);
			while (!q.isEmpty()) {
				int node = q.remove();
				for (int neighbor : G.getNeighbors(node)) {
					if (G.getPrize(neighbor) <= alpha && !seen.contains(neighbor)) {
						q.add(neighbor);
						component.add(neighbor);
						seen.add(neighbor);
						components.union(u, neighbor);
					}
				}
			}
			superNodes.add(component);
			this.anomalousNodes.add(superNodes.size()-1);
			this.addNode(superNodes.size()-1, component.size());
		}
		this.superNodes = superNodes;
	}
	
	private void putEdges(ColorableGraph G) {
		// Original node ids index this array, so they must lie in [0, G.size()).
		int[] nodeToSuperNode = new int[G.size()];
		for (int superNodeId = 0 ; superNodeId < superNodes.size() ; superNodeId++ ) {
			for (int node : superNodes.get(superNodeId)) {
				nodeToSuperNode[node] = superNodeId;
			}
		}
		
		for(Edge e : G.getAllEdges()) {
			int superNodeU = nodeToSuperNode[e.getU()];
			int superNodeV = nodeToSuperNode[e.getV()];
			// Edges inside one super-node are dropped.
			if (superNodeU != superNodeV)
				this.addEdge(superNodeU, superNodeV);
		}
	}
	
	private void _approximateMerge(ColorableGraph G, double alpha, double l) {
		ArrayList<Integer> anomalousNodes = new ArrayList<Integer>();
		for (int u : getAllNodes()) {
			if (getSuperNodeSize(u) > 1) 
				anomalousNodes.add(u);
		}
		
		HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> shortestPaths = GraphUtils.getAllPairsShortestPaths(this, anomalousNodes);
		
		//Construct new graph with shortest paths distance.
		Graph anomalousGraph = new Graph();
		for (int i = 0 ; i < anomalousNodes.size() ; i++) {
			int c1 = anomalousNodes.get(i);
			anomalousGraph.addNode(i, getPrize(c1));
			for (int j = i+1 ; j < anomalousNodes.size() ; j++) {
				int c2 = anomalousNodes.get(j);
				anomalousGraph.addNode(j, getPrize(c2));
				double edgeWeight = 0.0;
				for (int u : shortestPaths.get(c1).get(c2)) {
					if (getPrize(u) <= 0) 
						edgeWeight += 1.0;
				}
				anomalousGraph.addEdge(i, j, edgeWeight);
			}
		}
		
		//Greedy Hierarchical clustering on the anomalous graph
		Comparator<Edge> comparator = new EdgeWeightComparator();
		PriorityQueue<Edge> q = new PriorityQueue<Edge>(anomalousGraph.numberOfEdges(), comparator);
		q.addAll(anomalousGraph.getAllEdges());
		UnionFind components = new UnionFind(anomalousGraph.size());
		
		//Initialize super-nodes to keep track of the merges
		ArrayList<Set<Integer>> approxSuperNodes = new ArrayList<Set<Integer>>();
		for (int i = 0 ; i < anomalousGraph.size() ; i++) {
			int superNodeId = anomalousNodes.get(i);
			approxSuperNodes.add(this.superNodes.get(superNodeId));
		}
		
		while (!q.isEmpty() && components.count() > 1) {
			Edge e = q.remove();
			int u = e.getU();
			int v = e.getV();
			if (!components.connected(u, v)) {
				int uComponent = components.find(e.getU());
				int vComponent = components.find(e.getV());

				//Make sure uComponent is bigger or equal than vComponent.
				if (components.getRank(uComponent) < components.getRank(vComponent)) {
					int tmp = uComponent;
					uComponent = vComponent;
					vComponent = tmp;
				}
				
				HashSet<Integer> unionNodes = new HashSet<Integer>(approxSuperNodes.get(uComponent));
				unionNodes.addAll(approxSuperNodes.get(vComponent));
				for (int pathNode : shortestPaths.get(anomalousNodes.get(u)).get(anomalousNodes.get(v)))
					unionNodes.addAll(this.superNodes.get(pathNode)); 
				
				double unionSize = unionNodes.size();
				double unionWeight = 0;
				for (int i : unionNodes) {
					int prize = G.getPrize(i) <= alpha ? 1 : 0;
					unionWeight += prize;
				}
				double ratio = unionWeight/unionSize;
				
				if (ratio >= l) {	
					//Acceptance condition satisfied, perform the union
					approxSuperNodes.set(uComponent, unionNodes);
					components.union(uComponent, vComponent);
				}
			}
		}
		
		//Create the new graph
		HashSet<Integer> seen = new HashSet<Integer>();
		HashSet<Integer> globalSeen = new HashSet<Integer>();
		ArrayList<Set<Integer>> newSuperNodes = new ArrayList<Set<Integer>>();
		this.clear();
		this.anomalousNodes.clear();
		//Add new nodes that are anomalous
		for (int i = 0 ; i < anomalousGraph.size() ; i++) {
			int c = components.find(i);
			if (!seen.contains(c)) {
				seen.add(c);
				newSuperNodes.add(approxSuperNodes.get(c));
				globalSeen.addAll(approxSuperNodes.get(c));
				double weight = 0;
				for (int x : approxSuperNodes.get(c)) {
					int prize = G.getPrize(x) <= alpha ? 1 : 0;
					weight += prize;
				}
				this.addNode(newSuperNodes.size()-1, weight);
				if (weight > 0)
					this.anomalousNodes.add(newSuperNodes.size()-1);
			}
		}
		
		//Add the nodes that are not anomalous
		for (int node : G.getAllNodes()) {
			if (!globalSeen.contains(node)) {
				Set<Integer> component = new HashSet<Integer>();
				component.add(node);
				newSuperNodes.add(component);
				this.addNode(newSuperNodes.size()-1, 0);
			}
		}
		
		//Update the graph
		this.superNodes.clear();
		this.superNodes = newSuperNodes;
	}
	
	/**
	 * Only super-nodes holding more than one original node take part; singletons of either prize
	 * stay out.
	 */
	private void approximateMerge(ColorableGraph G, double alpha, double l) {
		ArrayList<Integer> anomalousNodes = new ArrayList<Integer>();
		for (int i : getAllNodes()) {
			if (getSuperNodeSize(i) > 1) 
				anomalousNodes.add(i);
		}
		
		HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> shortestPaths = GraphUtils.getAllPairsShortestPaths(this, anomalousNodes);
		
		//Construct new graph with shortest paths distance.
		Graph anomalousGraph = new Graph();
		// Indices i and j are positions in the local anomalousNodes list, not super-node ids. The
		// edge weight counts the super-nodes on the shortest path whose prize is at most 0, which
		// are the singletons built from high-prize nodes.
		for (int i = 0 ; i < anomalousNodes.size() ; i++) {
			int c1 = anomalousNodes.get(i);
			anomalousGraph.addNode(i, getPrize(c1));
			for (int j = i+1 ; j < anomalousNodes.size() ; j++) {
				int c2 = anomalousNodes.get(j);
				anomalousGraph.addNode(j, getPrize(c2));
				// Super-nodes in different connected parts of the graph get no edge.
				if (shortestPaths.get(c1).get(c2) == null)
					continue;
				double edgeWeight = 0.0;
				for (int u : shortestPaths.get(c1).get(c2)) {
					if (getPrize(u) <= 0) 
						edgeWeight += 1.0;
				}
				anomalousGraph.addEdge(i, j, edgeWeight);
			}
		}
		
		//Greedy Hierarchical clustering on the anomalous graph
		Comparator<Edge> comparator = new EdgeWeightComparator();
		// Edges come off in the order EdgeWeightComparator defines, and the loop stops once
		// everything is one component.
		PriorityQueue<Edge> q = new PriorityQueue<Edge>(comparator);
		q.addAll(anomalousGraph.getAllEdges());
		UnionFind components = new UnionFind(anomalousGraph.size());
		
		//Initialize super-nodes to keep track of the merges
		ArrayList<Set<Integer>> approxSuperNodes = new ArrayList<Set<Integer>>();
		// Entries start as the existing sets and are only ever replaced by new sets, so the old
		// super-nodes are not modified.
		for (int i = 0 ; i < anomalousGraph.size() ; i++) {
			int superNodeId = anomalousNodes.get(i);
			approxSuperNodes.add(this.superNodes.get(superNodeId));
		}
		
		while (!q.isEmpty() && components.count() > 1) {
			Edge e = q.remove();
			int u = e.getU();
			int v = e.getV();
			if (!components.connected(u, v)) {
				int uComponent = components.find(e.getU());
				int vComponent = components.find(e.getV());

				//Make sure uComponent is bigger or equal than vComponent.
				if (components.getRank(uComponent) < components.getRank(vComponent)) {
					int tmp = uComponent;
					uComponent = vComponent;
					vComponent = tmp;
				}

				//Compute the score for uComponent
				HashSet<Integer> unionNodes = new HashSet<Integer>();
				double uComponentWeight = 0;
				int uComponentSize = 0;
				double uComponentScore = 0;
				for (int i : approxSuperNodes.get(uComponent)) {
					double prize = G.getPrize(i) <= alpha ? 1 : 0;
					unionNodes.add(i);
					uComponentWeight += prize;
					uComponentSize++;
				}
				uComponentScore = NPSS.BJ(alpha, (int)uComponentWeight, uComponentSize);
				
				//Compute the score for vComponent
				double vComponentWeight = 0;
				int vComponentSize = 0;
				double vComponentScore = 0;
				for (int i : approxSuperNodes.get(vComponent)) {
					double prize = G.getPrize(i) <= alpha ? 1 : 0;
					unionNodes.add(i);
					vComponentWeight += prize;
					vComponentSize++;
				}
				vComponentScore = NPSS.BJ(alpha, (int)vComponentWeight, vComponentSize);
				
				//Add the nodes on the shortest path between both components
				for (int pathNode : shortestPaths.get(anomalousNodes.get(u)).get(anomalousNodes.get(v)))
					unionNodes.addAll(this.superNodes.get(pathNode)); 
				
				//A component that the path passes through joins the union whole
				ArrayList<Integer> crossed = new ArrayList<Integer>();
				for (int i = 0 ; i < anomalousGraph.size() ; i++) {
					int c = components.find(i);
					if (c != uComponent && c != vComponent && !crossed.contains(c) && !Collections.disjoint(approxSuperNodes.get(c), unionNodes))
						crossed.add(c);
				}
				for (int c : crossed)
					unionNodes.addAll(approxSuperNodes.get(c));
				
				//Compute the score
				int unionSize = unionNodes.size();
				double unionWeight = 0;
				for (int i : unionNodes) {
					int prize = G.getPrize(i) <= alpha ? 1 : 0;
					unionWeight += prize;
				}
				
				//Evaluate the ratio
				double ratio = unionWeight/unionSize;
				double unionScore = NPSS.BJ(alpha, (int)unionWeight, unionSize);
				if (ratio >=l && unionScore >= vComponentScore && unionScore >= uComponentScore ) {
					components.union(uComponent, vComponent);
					for (int c : crossed)
						components.union(uComponent, c);
					approxSuperNodes.set(components.find(uComponent), unionNodes);
				}
			}
		}
		
		//Create the new graph
		HashSet<Integer> seen = new HashSet<Integer>();
		HashSet<Integer> globalSeen = new HashSet<Integer>();
		ArrayList<Set<Integer>> newSuperNodes = new ArrayList<Set<Integer>>();
		// From here the graph has no edges until putEdges runs again.
		this.clear();
		this.anomalousNodes.clear();
		//Add new nodes that are anomalous
		for (int i = 0 ; i < anomalousGraph.size() ; i++) {
			int c = components.find(i);
			if (!seen.contains(c)) {
				seen.add(c);
				newSuperNodes.add(approxSuperNodes.get(c));
				globalSeen.addAll(approxSuperNodes.get(c));
				double weight = 0;
				for (int x : approxSuperNodes.get(c)) {
					int prize = G.getPrize(x) <= alpha ? 1 : 0;
					weight += prize;
				}
				// The prize of a merged super-node is its count of low-prize original nodes, and
				// only a positive count marks it anomalous.
				this.addNode(newSuperNodes.size()-1, weight);
				if (weight > 0)
					this.anomalousNodes.add(newSuperNodes.size()-1);
			}
		}
		
		//Add the nodes that are not anomalous
		for (int node : G.getAllNodes()) {
			// Every original node outside the merged groups becomes a singleton with prize 0,
			// whatever its own prize.
			if (!globalSeen.contains(node)) {
				Set<Integer> component = new HashSet<Integer>();
				component.add(node);
				newSuperNodes.add(component);
				this.addNode(newSuperNodes.size()-1, 0);
			}
		}
		
		//Update the graph
		this.superNodes.clear();
		this.superNodes = newSuperNodes;
	}	

	@Override
	public RefinedColorableGraph subGraph(Iterable<Integer> S) {
		// S is iterated twice, so it must be re-iterable. The nodes of S that are anomalous here
		// stay anomalous. An absent node throws IllegalArgumentException and no subgraph is returned.
		RefinedColorableGraph G = new RefinedColorableGraph();
		// add all nodes first so we don't add dangling edges
		for (int node : S) {
			if (hasNode(node)) {
				G.addNode(node, this.getPrize(node));
				if (anomalousNodes.contains(node))
					G.anomalousNodes.add(node);
			} else
				throw new IllegalArgumentException("Node " + node
						+ " is not in the graph.");
		}
		for (int node : S)
			for (int neighbor : this.getNeighbors(node)) {
				if (!G.hasNode(neighbor))
					continue;
				Edge e = this.getEdgeData(node, neighbor);
				G.addEdge(node, neighbor, e.getWeight());
			}
		
		//The subgraph shares the super-node composition of this graph
		G.superNodes = this.superNodes;
		
		return G;
	}
	
}
