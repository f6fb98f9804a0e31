/*
 * Graph whose node map holds ColorableNode objects, each carrying an int color beside its prize.
 * Every addNode variant registers an empty neighbor map and a node only when the id is new, so a
 * repeated add keeps the first node and its color. shallowCopy lets colors be repainted on a copy
 * while the structure stays shared. The JSON loaders build a graph from an object that maps node
 * ids to lists of neighbor ids.
 */
package com.mimero.common;

import java.util.HashMap;
import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class ColorableGraph extends Graph{
	public ColorableGraph() {
		super();
	}
	
	protected ColorableGraph(HashMap<Integer, HashMap<Integer,Edge>> adjacencyList) {
		super(adjacencyList);
	}
	
	// Constructor for upgrading Graph to ColorableGraph
	public ColorableGraph(Graph G) {
		super();
		// Copied nodes keep their prize but start at color 0, the int default.
		for(int node : G.getAllNodes()){
			this.addNode(node, G.getPrize(node));
		}
		for (Edge edge : G.getAllEdges()){
			this.addEdge(edge);
		}
	}

	@Override
	public void addNode(int n) {
		if (!this.adjacencyList.containsKey(n)) {
			this.adjacencyList.put(n, new HashMap<Integer, Edge>());
			this.node.put(n, new ColorableNode(n, 0, 0.0));
		}
	}

	@Override
	public void addNode(int n, double prize) {
		if (!this.adjacencyList.containsKey(n)) {
			this.adjacencyList.put(n, new HashMap<Integer, Edge>());
			this.node.put(n, new ColorableNode(n, prize));
		}
	}
	
	@Override
	public void addNode (int n, Node nodeObj){
		if (!this.adjacencyList.containsKey(n)) {
			this.adjacencyList.put(n, new HashMap<Integer, Edge>());
			// The object is stored unchecked; getColor, paintNode and getNodeData cast it, so a
			// Node that is not a ColorableNode fails there with ClassCastException.
			this.node.put(n, nodeObj);
		}
	}
	
	public void addNode(int n, int color, double prize) {
		if (!this.adjacencyList.containsKey(n)) {
			this.adjacencyList.put(n, new HashMap<Integer, Edge>());
			this.node.put(n, new ColorableNode(n, color, prize));
		}
	}

	public int getColor(int n) {
		return ((ColorableNode) this.node.get(n)).getColor();
	}

	public void paintNode(int n, int color) {
		((ColorableNode) this.node.get(n)).setColor(color);
	}

	@Override
	public ColorableNode getNodeData(int u) {
		if (this.hasNode(u))
			return (ColorableNode) this.node.get(u);
		else
			return null;
	}
	
	public ColorableGraph shallowCopy() {
		// Shares the adjacency list; node objects are copied fresh
		ColorableGraph copy = new ColorableGraph(this.adjacencyList);
		for (int nodeId : this.node.keySet()) {
			ColorableNode original = (ColorableNode) this.node.get(nodeId);
			copy.node.put(nodeId, new ColorableNode(original));
		}
		return copy;
	}
	
	@Override
	public ColorableGraph subGraph(Iterable<Integer> S) {
		// Nodes are re-added by prize only, so colors are not carried over and every node in the
		// subgraph starts at color 0.
		ColorableGraph G = new ColorableGraph();
		for (int node : S) {
			if (!hasNode(node))
				throw new IllegalArgumentException("Node " + node
						+ " is not in the graph.");
			else
				G.addNode(node, this.getPrize(node));
		}
		// A second pass runs after all of S exists, and only edges with both ends in S are kept.
		for (int node : S) {
			for (int neighbor : this.getNeighbors(node)) {
				if (!G.hasNode(neighbor))
					continue;
				Edge e = this.getEdgeData(node, neighbor);
				G.addEdge(node, neighbor, e.getWeight());
			}
		}
		return G;
	}
	
	@SuppressWarnings("unchecked")
	public static ColorableGraph fromJSONString_2(String jsonStr) throws ParseException{
		JSONParser parser = new JSONParser();
		JSONObject adjList = (JSONObject) parser.parse(jsonStr);
		ColorableGraph G = new ColorableGraph();
		for (Object uStr : adjList.keySet()) { // uStr is of type String
			int u = Integer.parseInt((String)uStr);
			G.addNode(u);
			// json-simple parses integers as Long, hence the long loop variable and the cast to
			// int.
			for (long v : (List<Long>)adjList.get(uStr)){ // v is of type long
				G.addEdge(u,(int)v);
			} 
		}
		return G;
	}
	
	public static Graph fromJSONString(String s) throws ParseException{
		return ColorableGraph.fromJSONString_2(s);
	}
}
