package com.mimero.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

public class GraphUtils 
{	
	/**
	 * This is a BFS. Each node reachable from source maps to a path with the fewest edges, and
	 * source maps to [source]. Nodes are marked visited when queued, so each one gets exactly one
	 * path.
	 */
	public static HashMap<Integer,ArrayList<Integer>> singleSourceshortestPath(
			Graph G, int source)
	{
		Queue<Integer> q = new LinkedList<Integer>();
		q.add(source);
		HashSet<Integer> visited = new HashSet<Integer>();
		visited.add(source);
		
		HashMap<Integer,ArrayList<Integer>> paths = 
				new HashMap<Integer,ArrayList<Integer>>();
		ArrayList<Integer> p = new ArrayList<Integer>();
		p.add(source);
		paths.put(source, p);
		
		while(!q.isEmpty())
		{
			int node = q.remove();
			for (int neighbor: G.getNeighbors(node))
			{
				if (!visited.contains(neighbor))
				{
					// Add current node to the queue
					q.add(neighbor);
					
					// Mark current node as visited
					visited.add(neighbor);
					
					// Add the current node to the shortest path
					p = new ArrayList<Integer>(paths.get(node));
					// The parent's path was copied above, so appending here leaves the parent's
					// list unchanged.
					p.add(neighbor);
					paths.put(neighbor, p);
				}
			}
		}
		return paths;
	}
	
	/**
	 * Returns the shortest path between the source vertex <em>s</em> and every 
	 * other vertex in the given graph, which is a subset of vertices 
	 * reachable from <em>s</em>. It only computes paths up to the given radius.
	 */
	public static HashMap<Integer,ArrayList<Integer>> singleSourceshortestPath(
			Graph G, int source, int radius)
	{
		Queue<Integer> q = new LinkedList<Integer>();
		q.add(source);
		HashSet<Integer> visited = new HashSet<Integer>();
		visited.add(source);
		
		HashMap<Integer,ArrayList<Integer>> paths = 
				new HashMap<Integer,ArrayList<Integer>>();
		HashMap<Integer,Integer> distances = 
				new HashMap<Integer,Integer>();
		ArrayList<Integer> p = new ArrayList<Integer>();
		p.add(source);
		paths.put(source, p);
		distances.put(source, 0);
		
		while(!q.isEmpty())
		{
			int node = q.remove();
			for (int neighbor: G.getNeighbors(node))
			{
				// node's distance was recorded when it was queued. Neighbours beyond the radius
				// are never marked, and radius 0 returns only source.
				int neighborDistance = distances.get(node) + 1;
				if (!visited.contains(neighbor) && 
						(neighborDistance <= radius))
				{
					// Add current node to the queue
					q.add(neighbor);
					
					// Mark current node as visited
					visited.add(neighbor);
					
					// Add the current node to the shortest path
					p = new ArrayList<Integer>(paths.get(node));
					p.add(neighbor);
					paths.put(neighbor, p);
					distances.put(neighbor, neighborDistance);
				}
			}
		}
		return paths;
	}
	
	// Uses BFS
	/**
	 * Returns the shortest path between a pair of vertices, or {@code null}
	 * if the target is not reachable from the source.
	 */
	public static ArrayList<Integer> shortestPath(Graph G, 
			int source, int target)
	{
		Queue<Integer> q = new LinkedList<Integer>();
		q.add(source);
		HashSet<Integer> visited = new HashSet<Integer>();
		visited.add(source);
		
		HashMap<Integer,ArrayList<Integer>> paths = 
				new HashMap<Integer,ArrayList<Integer>>();
		ArrayList<Integer> p = new ArrayList<Integer>();
		p.add(source);
		paths.put(source, p);
		
		// Special case to handle when the vertex itself is the query vertex
		if (source == target)
			return paths.get(source);
		
		// When source equals target, [source] is returned before any search.
		while(!q.isEmpty())
		{
			int node = q.remove();
			for (int neighbor: G.getNeighbors(node))
			{
				if (!visited.contains(neighbor))
				{
					// Add current node to the queue
					q.add(neighbor);
					
					// Mark current node as visited
					visited.add(neighbor);
					
					// Add the current node to the shortest path
					p = new ArrayList<Integer>(paths.get(node));
					p.add(neighbor);
					paths.put(neighbor, p);
					
					// Special case to check if this is the target
					if (neighbor == target)
						return paths.get(target);
				}
			}
		}
		// If target is unreachable, a message is printed and null is returned.
		System.out.println("Node " + target + 
				" is not reachable from node " + source);
		return null;
	}
	
	public static HashMap<Integer, HashMap<Integer,ArrayList<Integer>>> 
				getAllPairsShortestPaths(Graph G, List<Integer> nodes)
	{	
		HashMap<Integer, HashMap<Integer,ArrayList<Integer>>> shortestPaths = 
				new HashMap<Integer, HashMap<Integer,ArrayList<Integer>>>();
		
		// Initialize shortest paths
		for (int node : nodes)
			shortestPaths.put(node, new HashMap<Integer,ArrayList<Integer>>());
		
		// Only pairs with i<j are searched, and each reverse path is built by copying. 5 nodes
		// need 10 searches. Entries from a node to itself are never filled.
		for (int i=0; i< nodes.size()-1; i++)
		{
			int source = nodes.get(i);
			
			// No need to compute paths from the last node since we would have
			// already computed these paths.
			for (int j=i+1; j<nodes.size(); j++)
			{	
				int target = nodes.get(j);
				
				// Store shortest path between source and target
				ArrayList<Integer> path = GraphUtils.shortestPath(G, source, 
						target);
				shortestPaths.get(source).put(target, path);
				// An unreachable pair keeps null in both directions.
				if (path == null)
					continue;
				
				// Store the reverse path: target --> source
				ArrayList<Integer> reversePath = new ArrayList<Integer>();
				for (int x=path.size()-1; x>=0; x--)
					reversePath.add(path.get(x));
				shortestPaths.get(target).put(source, reversePath);
			}			
		}
		
		return shortestPaths;		
	}

	//-----------------------------------------------------------------------//
	// Get egonetwork of a node to the given radius
		//-------------------------------------------------------------------//
		public static Graph egoNetwork(Graph G, int center, int radius)
		{		
			HashMap<Integer, ArrayList<Integer>> paths = 	
						singleSourceshortestPath(G, center, radius);
			// Keeps every node within radius hops of center. The subgraph keeps all edges among
			// them, not only BFS tree edges.
			Set<Integer> nodes = paths.keySet();
			return (G.subGraph(nodes));
		}
		//-------------------------------------------------------------------//
		
	
	public static Graph normalizeNodeLabels(Graph G)
	{
		// Relabels nodes to 0..n-1 in array order and keeps prizes and weights. For example, nodes
		// {10, 42} may become 0 and 1.
		int[] nodes = G.getAllNodesArray();
		HashMap<Integer,Integer> nodeIds = new HashMap<Integer,Integer>();
		Graph normalized = new Graph();
		
		for (int i=0; i<nodes.length; i++)
		{
			int u = nodes[i];
			double prize = G.getPrize(u);
			normalized.addNode(i, prize);
			nodeIds.put(u, i);
		}
		
		for (Edge e : G.getAllEdges())
		{
			int i = nodeIds.get(e.getU());
			int j = nodeIds.get(e.getV());
			double weight = e.getWeight();
			normalized.addEdge(i, j, weight);
		}
		return normalized;
	}	
	
	public static Graph normalizeNodeLabels(Graph G, int[] nodes)
	{
		HashMap<Integer,Integer> nodeIds = new HashMap<Integer,Integer>();
		Graph normalized = new Graph();
		
		for (int i=0; i<nodes.length; i++)
		{
			int u = nodes[i];
			double prize = G.getPrize(u);
			normalized.addNode(i, prize);
			nodeIds.put(u, i);
		}
		
		// Every edge endpoint must appear in nodes. Otherwise nodeIds.get returns null and
		// unboxing throws NullPointerException.
		for (Edge e : G.getAllEdges())
		{
			int i = nodeIds.get(e.getU());
			int j = nodeIds.get(e.getV());
			double weight = e.getWeight();
			normalized.addEdge(i, j, weight);
		}
		return normalized;
	}

}
