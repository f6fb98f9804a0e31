package com.mimero.common;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * The {@code Graph} class represents an undirected graph with integer node 
 * labels. It supports adding nodes and edges, and iterating over all of the 
 * vertices adjacent to a vertex. Nodes may carry a prize and edges a weight.
 * 
 * This implementation uses an <em>adjacency-lists representation</em>, 
 * stored as a map from each node to a map of its neighbors and the 
 * corresponding edges. Adding an edge that already exists replaces it.
 */
public class Graph {

	/**
	 * Each undirected edge is stored twice, once under each endpoint. Both entries hold the same
	 * Edge object. The keys here are the node set, and the node map keeps Node data under the same
	 * keys.
	 */
	protected HashMap<Integer, HashMap<Integer, Edge>> adjacencyList;
	protected HashMap<Integer, Node> node;
	
	/**
	 * Create an empty graph object
	 */
	public Graph()
	{
		this.adjacencyList = new HashMap<Integer,HashMap<Integer,Edge>>();
		this.node = new HashMap<Integer, Node>();
	}
	
	/**
	 * Create a graph object from the given adjacency list
	 * @param adjacencyList A HashMap representing the adjacency list of the 
	 * graph
	 */
	protected Graph(HashMap<Integer, HashMap<Integer, Edge>> adjacencyList)
	{
		// The given map is used as it is. Node data starts empty, so size() counts only nodes
		// added later.
		this.adjacencyList = adjacencyList;
		this.node = new HashMap<Integer, Node>();
	}
	
	/**
	 * Adds a node to the graph 
	 * @param n Node to be added
	 */
	public void addNode(int n)
	{
		// Prevent duplicate nodes
		if (!adjacencyList.containsKey(n))
		{
			// Add empty adjacency map
			adjacencyList.put(n, new HashMap<Integer,Edge>());
			
			// Add new node
			node.put(n, new Node(n));
		}		
	}
	
	/**
	 * Adds a node to the graph 
	 * @param n Node to be added
	 */
	public void addNode(int n, double prize)
	{
		// Prevent duplicate nodes
		if (!adjacencyList.containsKey(n))
		{
			// Add empty adjacency map
			adjacencyList.put(n, new HashMap<Integer,Edge>());
			
			// Add new node
			node.put(n, new Node(n,prize));
		}		
	}
	
	/**
	 * Adds a node to the graph 
	 * @param n Node to be added
	 */
	public void addNode(int n, Node nodeObj)
	{
		// Prevent duplicate nodes
		if (!adjacencyList.containsKey(n))
		{
			// Add empty adjacency map
			adjacencyList.put(n, new HashMap<Integer,Edge>());
			
			// Add new node
			node.put(n, nodeObj);
		}		
	}
	
	/**
	 * Adds a new edge to the graph. Both endpoints are added to the graph if 
	 * they are not already present. 
	 * @param u Endpoint of the edge
	 * @param v Endpoint of the edge
	 */
	public void addEdge(int u, int v) 
	{
		if (!adjacencyList.containsKey(u))
			addNode(u);
		if (!adjacencyList.containsKey(v))
			addNode(v);
		
		// Add edge
		Edge edge = new Edge(u,v, 0.0) ;
		// One shared Edge sits under both endpoints, so setWeight through either direction changes
		// both. Adding an existing pair replaces its Edge.
		adjacencyList.get(u).put(v, edge);
		adjacencyList.get(v).put(u, edge);
	}
	
	public void addEdge(int u, int v, double w) 
	{
		if (!adjacencyList.containsKey(u))
			addNode(u);
		if (!adjacencyList.containsKey(v))
			addNode(v);
		
		// Add edge
		Edge edge = new Edge(u,v, w) ;
		adjacencyList.get(u).put(v, edge);
		adjacencyList.get(v).put(u, edge);
	}
	
	public void addEdge(Edge edge) 
	{
		if (!adjacencyList.containsKey(edge.u))
			addNode(edge.u);
		if (!adjacencyList.containsKey(edge.v))
			addNode(edge.v);
		
		// The caller's Edge object itself is stored, so later changes to it show up in the graph.
		adjacencyList.get(edge.u).put(edge.v, edge);
		adjacencyList.get(edge.v).put(edge.u, edge);
	}
	
	public double getPrize(int u)
	{
		// Throws NullPointerException if u has no Node data.
		return this.node.get(u).getPrize();
	}
	
	public boolean hasNode(int u)
	{
		return adjacencyList.containsKey(u);
	}

	public boolean hasEdge(int u, int v)
	{
		if (adjacencyList.containsKey(u) && 
				(adjacencyList.get(u).containsKey(v)))
			return true;
		else
			return false;
	}
	
	public void setPrize(int u, double p)
	{
		node.get(u).setPrize(p);
	}
	
	public void setWeight(int u, int v, double w)
	{
		// Throws NullPointerException if u is absent or u and v are not adjacent.
		adjacencyList.get(u).get(v).setWeight(w);
	}
	
	public double getWeight(int u, int v)
	{
		return adjacencyList.get(u).get(v).getWeight();
	}
	
	public Set<Integer> getNeighbors(int u)
	{		
		// This is a live view of the map's keys, so later edge changes show through it. Throws
		// NullPointerException if u is absent.
		return adjacencyList.get(u).keySet();
	}
	
	public Set<Integer> getAllNodes()
	{
		return adjacencyList.keySet();
	}
	
	public int[] getAllNodesArray()
	{
		int q = 0;
		// The array is sized from the node map and filled in HashMap iteration order.
		int[] nodes = new int[this.node.size()];
		
		for (int u : this.node.keySet())
		{
			nodes[q] = u;
			q++;
		}
		return nodes;
	}
	
	public List<Edge> getAllEdges()
	{
		List<Edge> edges = new ArrayList<Edge>();
		HashSet<Integer> vis = new HashSet<Integer>();
		
		// Each edge is met from both endpoints. u joins vis only after its neighbours are scanned,
		// so the second meeting is skipped. For edge 1-2, it is taken at u=1 and skipped at u=2. A
		// self-loop is taken once.
		for (int u : adjacencyList.keySet())
		{
			for (int v : adjacencyList.get(u).keySet())
			{
				if (!vis.contains(v))
					edges.add(adjacencyList.get(u).get(v));
			}
			vis.add(u);
		}
		return edges;
	}
	
	public int numberOfNodes()
	{
		return size();
	}
	
	public int numberOfEdges()
	{
		HashSet<Integer> vis = new HashSet<Integer>();
		int numEdges = 0;
		// Uses the same visited rule as getAllEdges, so each undirected edge counts once.
		for (int u : adjacencyList.keySet())
		{
			for (int v : adjacencyList.get(u).keySet())
			{
				if (!vis.contains(v))
					numEdges += 1;
			}
			vis.add(u);
		}
		return numEdges;
	}
	
	public Edge getEdgeData(int u, int v)
	{
		if (hasEdge(u,v))
			return adjacencyList.get(u).get(v);
		else
			return null;
	}
	
	public Node getNodeData(int u)
	{
		if (hasNode(u))
			return node.get(u);
		else
			return null;
	}
		
	public int size()
	{
		return node.size();
	}
	
	public void clear() 
	{
		node.clear();		
		adjacencyList.clear();
	}
	
	/**
	 * Returns the subgraph induced by the given set of vertices
	 * @param S A set of nodes
	 * @return The subgraph induced by the given set of vertices
	 */
	public Graph subGraph(Iterable<Integer> S)
	{
		Graph G = new Graph();
		for (int node : S)
		{
			if (!hasNode(node))
				throw new IllegalArgumentException("Node " + node + 
						" is not in the graph.");
			
			// Add node to the subgraph
			G.addNode(node,getPrize(node));
		}
		
		// This second pass runs after every node is added, so the hasNode filter sees the full
		// set. Each edge is added from both ends, and the second add replaces the first with an
		// equal weight.
		for (int node : S)
		{
			for (int neighbor : getNeighbors(node))
			{
				// Only keep edges with both endpoints in the subgraph
				if (!G.hasNode(neighbor))
					continue;
				Edge e = getEdgeData(node, neighbor);
				G.addEdge(node, neighbor, e.getWeight());
			}
		}
		
		return G;
	}
	
	/**
	 * Gives numNodes*(numNodes-1)/2 edges, e.g. 4 nodes give 6 edges. Nodes are only created by
	 * addEdge, so numNodes of 0 or 1 gives an empty graph.
	 */
	public static Graph completeGraph(int numNodes)
	{
		Graph G = new Graph();
		for (int i=0; i<numNodes; i++)
			for (int j=i+1; j<numNodes; j++)
				G.addEdge(i, j);
		
		return G;
	}
	
	public static ColorableGraph completeColorableGraph(int numNodes)
	{
		ColorableGraph G = new ColorableGraph();
		for (int i=0; i<numNodes; i++)
			for (int j=i+1; j<numNodes; j++)
				G.addEdge(i, j);
		
		return G;
	}
	
	/**
	 * Gives numNodes-1 edges. With numNodes of 1 or less the graph is empty.
	 */
	public static Graph pathGraph(int numNodes)
	{
		Graph G = new Graph();
		for (int i=0; i<numNodes-1; i++)
			G.addEdge(i, i+1);
		
		return G;
	}
	
	public static Graph readAdjacencyList(String path)
			throws FileNotFoundException, IOException
	{
		return (Graph.readAdjacencyList(path, new Graph()));
	}
	
	public static Graph readAdjacencyList(String path, Graph container)
			throws FileNotFoundException, IOException
	{
		// Anything already in container is discarded.
		container.clear();
		
		// Read in input data and construct graph
		try (BufferedReader br = new BufferedReader(new FileReader(path))) 
		{		
			String line = br.readLine();
			while (line != null) 
			{
				// Each header line is "u,prize,degree" and is followed by degree lines of
				// "v,weight". The asserts run only when assertions are enabled.
				String[] tokens = line.trim().split(",");
				assert tokens.length == 3;
				int u = Integer.parseInt(tokens[0]);
				double prize = Double.parseDouble(tokens[1]);
				// A node may already exist as an earlier neighbour with no prize. Its own header
				// then sets the prize.
				if (container.hasNode(u))
					container.setPrize(u, prize);
				else
					container.addNode(u, prize);
				
				int degree = Integer.parseInt(tokens[2]);
				for (int i = 0; i < degree; i++)
				{
					// Read the next line
					line = br.readLine();
					// If the file ends before degree lines are read, readLine gives null and this
					// throws NullPointerException.
					String[] tokens2 = line.trim().split(",");
					assert tokens2.length == 2;
					int v = Integer.parseInt(tokens2[0]);
					double weight = Double.parseDouble(tokens2[1]);
					
					// Add the edge
					container.addEdge(u, v, weight);
				}
			
				// Read next line
				line = br.readLine();
			}
		}
			
		return container;
	}
	
	public static Graph readEdgeList(String path)
			throws IOException
	{
		return Graph.readEdgeList(path, new Graph());
	}
	
	public static Graph readEdgeList(String path, Graph container)
			throws IllegalStateException, FileNotFoundException, IOException
	{
		container.clear();
		
		// Read in input data and construct graph
		try (BufferedReader br = new BufferedReader(new FileReader(path))) 
		{		
			String line = br.readLine();
			while (line != null) 
			{
				// Blank lines split into one field and are rejected below.
				String[] tokens = line.trim().split(",");
				
				// Unweighted edge list
				if (tokens.length == 2)
				{
					int u = Integer.parseInt(tokens[0]);
					int v = Integer.parseInt(tokens[1]);
					
					container.addEdge(new Edge(u, v));
				}
				
				// Weighted edge list
				else if (tokens.length == 3)
				{	
					// Parse elements of the current line
					int u = Integer.parseInt(tokens[0]);
					int v = Integer.parseInt(tokens[1]);
					double weight = Double.parseDouble(tokens[2]);
					
					// Add the edge
					container.addEdge(new Edge(u, v, weight));
				}
				
				// Invalid line
				else
					throw new IllegalStateException("Invalid line " + line);
			
				// Read next line
				line = br.readLine();
			}
		}
		return container;
	}
	
	public static Graph fromJSONString(String jsonStr)
			throws ParseException
	{		
		JSONParser parser = new JSONParser();
		// Expects an object that maps label strings to arrays of neighbour labels. json-simple
		// parses integers as Long, which is why the elements are cast to Long.
		JSONObject adjList = (JSONObject) parser.parse(jsonStr);
		
		Graph G = new Graph();
		for (Object uStr: adjList.keySet())
		{
			int u = Integer.parseInt((String) uStr);
			// The node is added first so that nodes with an empty neighbour array are kept.
			G.addNode(u);
			
			for (Long v: (List<Long>) adjList.get(uStr))
				G.addEdge(u, v.intValue());
		}	
		
		return G;
	}
	
	
}
