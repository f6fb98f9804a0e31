/*
 * Graph variant whose nodes are ColorableSizeableNode objects carrying a color and an int size
 * beside the prize. As in ColorableGraph, each addNode variant acts only for a new id. getColor,
 * paintNode, setSize, getSize and getNodeData cast the stored node. shallowCopy copies node
 * objects but shares the adjacency map. clear is overridden to empty both the node map and the
 * adjacency map.
 */
package com.mimero.common;

import java.util.HashMap;
import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class ColorableSizeableGraph extends Graph{
	public ColorableSizeableGraph() {
		super();		
	}
	
	protected ColorableSizeableGraph(HashMap<Integer, HashMap<Integer,Edge>> adjacencyList) {
		super(adjacencyList);
	}
	
	public ColorableSizeableGraph(Graph G) {
		super();
		// Only the prize is copied from G; color starts at 0.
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
			this.node.put(n, new ColorableSizeableNode(n));
		}
	}

	@Override
	public void addNode(int n, double prize) {
		if (!this.adjacencyList.containsKey(n)) {
			this.adjacencyList.put(n, new HashMap<Integer, Edge>());
			this.node.put(n, new ColorableSizeableNode(n, prize));
		}
	}

	@Override
	public void addNode (int n, Node nodeObj){
		if (!this.adjacencyList.containsKey(n)) {
			this.adjacencyList.put(n, new HashMap<Integer, Edge>());
			// Stored unchecked; the casting accessors throw ClassCastException if this is not a
			// ColorableSizeableNode.
			this.node.put(n, nodeObj);
		}
	}
	
	public void addNode(int n, int color, double prize) {
		if (!this.adjacencyList.containsKey(n)) {
			this.adjacencyList.put(n, new HashMap<Integer, Edge>());
			this.node.put(n, new ColorableSizeableNode(n, color, prize));
		}
	}
	
	public void addNode(int n, double prize, int size) {
		if (!this.adjacencyList.containsKey(n)) {
			this.adjacencyList.put(n, new HashMap<Integer, Edge>());
			// Color is fixed at 0 here; paintNode can change it later.
			this.node.put(n, new ColorableSizeableNode(n, 0, prize, size));
		}
	}
	
	public int getColor(int n) {
		return ((ColorableSizeableNode) this.node.get(n)).getColor();
	}

	public void paintNode(int n, int color) {
		((ColorableSizeableNode) this.node.get(n)).setColor(color);
	}
	
	public void setSize(int n, int size) {
		((ColorableSizeableNode) this.node.get(n)).setSize(size);
	}
	
	public int getSize(int n) {
		return ((ColorableSizeableNode) this.node.get(n)).getSize();
	}
	
	@Override
	public ColorableSizeableNode getNodeData(int u) {
		if (this.hasNode(u))
			return (ColorableSizeableNode) this.node.get(u);
		else
			return null;
	}

	@Override
	public void clear(){
		// After shallowCopy the adjacency map is shared, so clearing either graph also empties the
		// other's neighbor lists, while the other's node map stays filled.
		this.node.clear();
		this.adjacencyList.clear();
	}
	
	public ColorableSizeableGraph shallowCopy() {
		// Shares the adjacency list; node objects are copied fresh
		ColorableSizeableGraph copy = new ColorableSizeableGraph(this.adjacencyList);
		for (int nodeId : this.node.keySet()) {
			ColorableSizeableNode original = (ColorableSizeableNode) this.node.get(nodeId);
			copy.node.put(nodeId, new ColorableSizeableNode(original));
		}
		return copy;
	}
	
	@SuppressWarnings("unchecked")
	public static ColorableSizeableGraph fromJSONString_2(String jsonStr) throws ParseException{
		JSONParser parser = new JSONParser();
		JSONObject adjList = (JSONObject) parser.parse(jsonStr);
		ColorableSizeableGraph G = new ColorableSizeableGraph();
		for (Object uStr : adjList.keySet()) { // uStr is of type String
			int u = Integer.parseInt((String)uStr);
			G.addNode(u);
			// Neighbor ids arrive as Long from json-simple and are narrowed to int.
			for (long v : (List<Long>)adjList.get(uStr)){ // v is of type long
				G.addEdge(u,(int)v);
			} 
		}
		return G;
	}
	
	public static Graph fromJSONString(String s) throws ParseException{
		return ColorableSizeableGraph.fromJSONString_2(s);
	}
	
}
