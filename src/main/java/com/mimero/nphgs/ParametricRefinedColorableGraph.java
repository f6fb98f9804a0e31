package com.mimero.nphgs;

import com.mimero.common.ColorableGraph;
import com.mimero.common.ColorableNode;
import com.mimero.common.ColorableSizeableGraph;
import com.mimero.common.Edge;
import com.mimero.common.Node;
import com.mimero.common.NodeWeightComparator;
import com.mimero.common.UnionFind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

/**
 * Refined graph whose nodes are super nodes built by merging neighbouring nodes.
 *
 * <p>The parametric merge takes a tuning l between 0.0 and 1.0 and an upper bound bMax
 * on the super node sizes. Starting from the heaviest unseen node, neighbours are added
 * while the weight ratio of the chain stays at least l times its maximum prize and
 * the chain has fewer than bMax nodes.
 */
public class ParametricRefinedColorableGraph extends ColorableSizeableGraph {
    private ArrayList<Set<Integer>> superNodes;
    private ArrayList<Integer> anomalousNodes = new ArrayList<Integer>();


    /**
    * It makes a copy of the given graph but merging the nodes greedily
    * while the score of the super node does not decrease
    *
    * @param G brute graph (non-refined)
    *
    */
    public ParametricRefinedColorableGraph(ColorableGraph G){
    	// superNodes must be filled before putEdges runs, because putEdges maps every original
    	// node through it.
    	mergeNodes(G);
    	putEdges(G);
    }

    /**
    * It makes a copy of the given graph but merging the nodes with
    * the tuning l and the upper bound bMax on the super node sizes
    *
    * @param G brute graph (non-refined)
    * @param l tuning between 0.0 and 1.0
    * @param bMax maximum number of nodes in a super node, at least 1
    */
    public ParametricRefinedColorableGraph(ColorableGraph G, double l, int bMax){
    	// These checks run only when the JVM has assertions enabled; otherwise out-of-range l or
    	// bMax pass through unchecked.
    	assert l >= 0.0 && l <= 1.0;
    	assert bMax >= 1;
    	mergeNodes(G, l, bMax);
    	putEdges(G);
    }


    /**
    * Creates a graph sharing the given adjacency list
    *
    * @param adjacencyList graph adjacency list
    */
    private ParametricRefinedColorableGraph(HashMap<Integer, HashMap<Integer, Edge>> adjacencyList){
    	super(adjacencyList);
    }

    /**
     * Returns the number of nodes in the subgraph represented by the given node
     * of the refined graph
     *
     * @param superNodeId id of the node to retrieve
     * @return number of nodes in the subgraph
     */
    public int getSuperNodeSize(int superNodeId) {
        return superNodes.get(superNodeId).size();
    }


    /**
     * Returns the nodes in the subgraph represented by the given node
     * of the refined graph
     *
     * @param superNodeId id of the node to retrieve
     * @return set of the nodes in the subgraph
     */
    public Set<Integer> getSuperNode(int superNodeId) {
        return superNodes.get(superNodeId);
    }

    /**
     * Returns a list with the nodes corresponding to a super node that becomes a single node
     *
     * @return list
     */
    public ArrayList<Integer> getAnomalousNodes() {
    	return anomalousNodes;
    }

    /**
     * Returns a shallow copy of the current object, maintaining the
     * references to the adjacencyList but with a copy of the nodes
     * (therefore, it can be colored independently of the original graph)
     *
     * @return a copy of the graph
     */
    @Override
    public ParametricRefinedColorableGraph shallowCopy() {
    	// The copy shares the adjacency list and gets its own node objects, so painting the copy
    	// leaves the colors of this graph untouched.
    	ParametricRefinedColorableGraph c = new ParametricRefinedColorableGraph(this.adjacencyList);
    	for (int n : this.node.keySet()){
    		ColorableNode node = (ColorableNode) this.node.get(n);
    		c.node.put(n, new ColorableNode(node));
    	}
    	// Same list reference, not a copy; a change to a super node set is seen by both graphs.
    	c.superNodes = superNodes;
        return c;
    }


    /**
     * Make a copy of the {@link ColorableGraph}, but merging
     * the nodes greedily while the score of the super node does not decrease
     *
     * @param G non-refined color graph
     */
    private void mergeNodes(ColorableGraph G) {
        ArrayList<Node> sortedByWeight = new ArrayList<Node>();
        for (int node : G.getAllNodes()) {
            sortedByWeight.add(G.getNodeData(node));
        }
        // Sorted ascending by the comparator and then reversed, so seeds are taken in descending
        // comparator order.
        Collections.sort(sortedByWeight, new NodeWeightComparator());
        Collections.reverse(sortedByWeight);

        UnionFind components = new UnionFind(G.size());

        ArrayList<Set<Integer>> superNodes = new ArrayList<Set<Integer>>();
        HashSet<Integer> seen = new HashSet<Integer>();
        for(Node node : sortedByWeight){
            int u = node.getId();
            // Nodes already absorbed by an earlier, heavier seed never start a super node of their
            // own.
            if(seen.contains(u))
                continue;
            Set<Integer> component = new HashSet<Integer>();
            component.add(u);
            seen.add(u);
            double componentWeight = G.getPrize(u);
            double componentScore = G.getPrize(u);

            Queue<Integer> q = new LinkedList<Integer>();
            q.add(u);
            while(!q.isEmpty()){
                int n = q.remove();
                for(int neighbor: G.getNeighbors(n)){
                    double newWeight = G.getPrize(neighbor) + componentWeight;
                    // Score is weight over the square root of the node count after adding the
                    // neighbour. For example, seed 4 and neighbour 2 give 6/sqrt(2) ≈ 4.24 ≥ 4, so
                    // the neighbour joins.
                    double newScore = newWeight / Math.sqrt(component.size()+1);
                    if(newScore >= componentScore && !seen.contains(neighbor)){
                        q.add(neighbor);
                        component.add(neighbor);
                        componentWeight = newWeight;
                        componentScore = newScore;
                        seen.add(neighbor);

                        components.union(u, neighbor);
                    }
                }
            }
            // The super node id is its index in superNodes, so ids run 0, 1, 2, ... in creation
            // order, which putEdges and getSuperNode rely on.
            superNodes.add(component);
            // Every super node id is recorded here, not only merged ones.
            anomalousNodes.add(superNodes.size() - 1);
            addNode(superNodes.size() - 1, componentWeight, component.size());
        }
        this.superNodes = superNodes;
    }

    /**
     * Make a copy of the {@link ColorableGraph}, but merging
     * the nodes using the tuning l and the size bound bMax
     *
     * @param G non-refined color graph
     * @param l tuning between 0.0 and 1.0
     * @param bMax maximum number of nodes in a super node
     */
    private void mergeNodes(ColorableGraph G, double l, int bMax) {
        ArrayList<Node> sortedByWeight = new ArrayList<Node>();
        for (int node : G.getAllNodes()) {
            sortedByWeight.add(G.getNodeData(node));
        }
        Collections.sort(sortedByWeight, new NodeWeightComparator());
        Collections.reverse(sortedByWeight);

        ArrayList<Set<Integer>> superNodes = new ArrayList<Set<Integer>>();
        HashSet<Integer> seen = new HashSet<Integer>();
        for(Node node : sortedByWeight){
            int u = node.getId();
            if(seen.contains(u))
                continue;
            Set<Integer> component = new HashSet<Integer>();
            component.add(u);
            seen.add(u);
            double componentWeight = G.getPrize(u);
            double componentMax = G.getPrize(u);

            Queue<Integer> q = new LinkedList<Integer>();
            q.add(u);
            // bMax = 1 skips the loop entirely, so every super node is a single node.
            while(!q.isEmpty() && component.size() < bMax){
                int n = q.remove();
                for(int neighbor: G.getNeighbors(n)){
                    // The size can reach bMax partway through a neighbour list, so the inner loop
                    // must stop too.
                    if (component.size() == bMax) break;
                    double newWeight = G.getPrize(neighbor) + componentWeight;
                    double newMax = Math.max(componentMax, G.getPrize(neighbor));
                    // Divides by the size with the neighbour added. For example, seed 10 and
                    // neighbour 6 give 16/2 = 8, checked against l*10. With l = 0 any neighbour
                    // with non-negative combined weight joins.
                    double newRatio = newWeight / (component.size() + 1);
                    if(newRatio >= l * newMax && !seen.contains(neighbor)){
                        q.add(neighbor);
                        component.add(neighbor);
                        componentWeight = newWeight;
                        componentMax = newMax;
                        seen.add(neighbor);
                    }
                }
            }
            superNodes.add(component);
            anomalousNodes.add(superNodes.size() - 1);
            addNode(superNodes.size() - 1, componentWeight, component.size());
        }
        this.superNodes = superNodes;
    }

    /**
     * Adds the merged edges to this graph object based on the
     * given graph and the super nodes of this refined graph.
     *
     * @param G adjacency list of a colored graph, without considering the merged nodes
     */
    private void putEdges(ColorableGraph G){
    	// Indexed by original node id, so ids must lie in 0..G.size()-1.
    	int[] nodeToSuperNode = new int[G.size()];
    	for (int superNodeId=0; superNodeId<superNodes.size() ; superNodeId++)
    		for (int node : superNodes.get(superNodeId))
    			nodeToSuperNode[node] = superNodeId;

    	for (Edge e : G.getAllEdges()){
    		int superNodeU = nodeToSuperNode[e.getU()];
    		int superNodeV = nodeToSuperNode[e.getV()];
    		// Edges inside one super node are dropped, and only edges between different super
    		// nodes are kept.
    		if (superNodeU != superNodeV)
    			addEdge(superNodeU, superNodeV);
    	}

    }
}
