package com.mimero.nphgs;

import com.mimero.common.ColorableGraph;
import com.mimero.common.ColorableNode;
import com.mimero.common.ColorableSizeableGraph;
import com.mimero.common.ColorableSizeableNode;
import com.mimero.common.Edge;
import com.mimero.common.Node;
import com.mimero.common.NodeScoreComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

/**
 * A node in {@code ParametricRefinedRecursiveColorableGraph} corresponds to a set of its original nodes.
 *
 * <p>The graph is merged by building clusters with the greedy strategy, repeated until
 * no more nodes are merged. The greedy strategy is as follows
 * <ul>
 * <li> While there are nodes to combine
 * <li>     Select a non-picked node whose score is maximum
 * <li>     Build a cluster by adding the neighboring nodes such that
 * <li>         the score of the new cluster does not decrease
 * <li>         If the new cluster is worse than the previous one,
 * <li>            the neighbor is not added
 * </ul>
 *
 */
public class ParametricRefinedRecursiveColorableGraph extends ColorableSizeableGraph {
    private ArrayList<Set<Integer>> superNodes;
    private ArrayList<Integer> anomalousNodes;

    /**
     * First it clones the graph. Then, it builds the supernodes
     * by recursively merging the nodes. Finally, it retrieves
     * the edges between the supernodes.
     *
     * @param G graph to combine
     */
    public ParametricRefinedRecursiveColorableGraph(ColorableGraph G){
        super(G);
        superNodes = new ArrayList<Set<Integer>>();
        anomalousNodes = new ArrayList<Integer>();
        int node;
        // getSuperNode looks up by list index, so this relies on getAllNodes yielding ids 0, 1, 2,
        // ... in that order.
        for (int graphNode : this.getAllNodes()) {
            node = graphNode;
            anomalousNodes.add(node);
            Set<Integer> component = new HashSet<Integer>();
            component.add(node);
            superNodes.add(component);
        }

        int numberMerges = 0;
        boolean merged = false;
        // Repeats while a pass reports a merge, and the count includes the final pass that merges
        // nothing.
        do{
            merged = mergeNodes();
            numberMerges++;
        }while(merged);
        System.out.println("Merged the graph "+numberMerges+" times");
        // Edges come from the original G because superNodes always holds original node ids after
        // expansion.
        putEdges(G);
    }


    /**
    * Creates a graph sharing the given adjacency list
    *
    * @param adjacencyList graph adjacency list
    */
    private ParametricRefinedRecursiveColorableGraph(HashMap<Integer, HashMap<Integer, Edge>> adjacencyList){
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
    public ParametricRefinedRecursiveColorableGraph shallowCopy() {
    	ParametricRefinedRecursiveColorableGraph c = new ParametricRefinedRecursiveColorableGraph(this.adjacencyList);
    	for (int n : this.node.keySet()){
    		ColorableNode node = (ColorableNode) this.node.get(n);
    		c.node.put(n, new ColorableNode(node));
    	}
    	// Same list reference, so both graphs see later changes to super node sets.
    	c.superNodes = superNodes;
        return c;
    }


    /**
     * merge the current object, one at a time
     * choosing always the node with highest score.
     *
     * @return true if any node was merged
     */
    private boolean mergeNodes(){
    	boolean merged = false;

        ArrayList<ColorableSizeableNode> sortedByScore = new ArrayList<ColorableSizeableNode>();
        for (int node : this.getAllNodes())
        	sortedByScore.add(this.getNodeData(node));
        Collections.sort(sortedByScore, new NodeScoreComparator());
        Collections.reverse(sortedByScore);

        ArrayList<Set<Integer>> superNodes = new ArrayList<Set<Integer>>();
        ArrayList<Integer> anomalousNodes = new ArrayList<Integer>();
        ArrayList<ColorableSizeableNode> newNodes = new ArrayList<ColorableSizeableNode>();
        HashSet<Integer> seen = new HashSet<Integer>();
        for(Node node : sortedByScore){
            int u = node.getId();
            if(seen.contains(u))
                continue;
            Set<Integer> component = new HashSet<Integer>();
            component.add(u);
            seen.add(u);
            double componentWeight = this.getPrize(u);
            int componentSize = this.getNodeData(u).getSize();
            // Size counts original nodes, not current super nodes. For example, weight 6 over size
            // 4 scores 3, and adding a neighbour of weight 3 and size 1 gives 9/sqrt(5) ≈ 4.02 ≥
            // 3, so it joins.
            double componentScore = componentWeight / Math.sqrt(componentSize);

            Queue<Integer> q = new LinkedList<Integer>();
            q.add(u);
            while(!q.isEmpty()){
                int n = q.remove();
                for(int neighbor: this.getNeighbors(n)){
                	double neighborWeight = this.getPrize(neighbor);
                	int neighborSize = this.getNodeData(neighbor).getSize();

                    double newWeight = componentWeight + neighborWeight;
                    int newSize = componentSize + neighborSize;
                    double newScore = newWeight / Math.sqrt(newSize);
                    if(newScore >= componentScore && !seen.contains(neighbor)){
                    	merged = true;
                    	q.add(neighbor);
                        component.add(neighbor);
                        componentWeight = newWeight;
                        componentSize = newSize;
                        componentScore = newScore;
                        seen.add(neighbor);
                    }
                }
            }

            /*
             * Unpacking the component in the original super nodes
             */
            Set<Integer> expandedComponent = new HashSet<Integer>();
            // The component holds this pass's ids, which are unpacked into original ids so
            // superNodes never refers to an intermediate graph.
            for (int superNodeId: component)
            	expandedComponent.addAll(this.getSuperNode(superNodeId));

            superNodes.add(expandedComponent);
            anomalousNodes.add(superNodes.size() - 1);
            ColorableSizeableNode newNode = new ColorableSizeableNode(superNodes.size()-1, 0, componentWeight, componentSize);
            newNodes.add(newNode);
        }

        // State is replaced only when something merged. Otherwise the graph is left untouched and
        // the loop in the constructor stops.
        if (merged){
	        this.superNodes = superNodes;
	        this.anomalousNodes = anomalousNodes;
	        // clear is called before the new nodes are added, because new ids restart at 0 and
	        // would collide with the old ones.
	        this.clear();
	        for (ColorableSizeableNode node : newNodes)
	        	this.addNode(node.getId(), node.getPrize(), node.getSize());
	        return merged;
        }

        return merged;
    }

    /**
     * Adds the merged edges to this graph object based on the
     * given graph and the super nodes of this refined graph.
     *
     * @param G adjacency list of a graph, without considering the merged nodes
     */
    private void putEdges(ColorableGraph G){
    	int[] nodeToSuperNode = new int[G.size()];
    	for (int superNodeId=0; superNodeId<superNodes.size() ; superNodeId++)
    		for (int node : superNodes.get(superNodeId))
    			nodeToSuperNode[node] = superNodeId;

    	for (Edge e : G.getAllEdges()){
    		int superNodeU = nodeToSuperNode[e.getU()];
    		int superNodeV = nodeToSuperNode[e.getV()];
    		if (superNodeU != superNodeV)
    			addEdge(superNodeU, superNodeV);
    	}

    }
}
