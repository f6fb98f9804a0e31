/*
 * Result of a net-worth search: a root node, the tree's edges and its net worth. getNodes derives
 * the node set from the root and the edge endpoints, and toString prints all three.
 */
package com.mimero.pcst;

import com.mimero.common.Edge;

import java.util.ArrayList;

public class NetWorthSolution {

    private int root;
    private ArrayList<Edge> edges;
    double netWorth;

    public NetWorthSolution() {
        root = 0;
        edges = new ArrayList<Edge>();
        netWorth = 0.0;
    }

    public NetWorthSolution(int root) {
        this.root = root;
        edges = new ArrayList<Edge>();
        netWorth = 0.0;
    }

    public NetWorthSolution(int root, double netWorth) {
        edges = new ArrayList<Edge>();
        this.root = root;
        setNetWorth(netWorth);
    }

    /**
     * Keeps the given list itself, so later changes to that list show in this solution.
     */
    public NetWorthSolution(int root, ArrayList<Edge> edges, double netWorth) {
        this.root = root;
        this.edges = edges;
        this.netWorth = netWorth;
    }

    @Override
    public String toString() {
        String s = "Root: " + getRoot() + "\n";
        s = s + "Net worth: " + getNetWorth() + "\n";
        String edgeStr = "";
        for (Edge e : getEdges()) {
            if (edgeStr.length() == 0) {
                edgeStr = edgeStr + "Edges : [ " + e.toString();
            } else {
                edgeStr = edgeStr + ", " + e.toString();
            }
        }

        // With no edges the tail is "Edges: []" without a trailing newline, unlike the non-empty
        // case.
        if (edgeStr.length() > 0) {
            edgeStr = edgeStr + " ]";
            s = s + edgeStr + "\n";
        } else {
            s = s + "Edges: []";
        }
        return s;
    }

    public double getNetWorth() {
        return netWorth;
    }

    public void setNetWorth(double netWorth) {
        this.netWorth = netWorth;
    }

    /**
     * Returns the internal list, not a copy; ColorCoding appends recovered edges through it.
     */
    public ArrayList<Edge> getEdges() {
        return edges;
    }

    public int getRoot() {
        return root;
    }

    public ArrayList<Integer> getNodes() {
        // Lists the root first, then endpoints in first-seen order. contains scans the list, so
        // the cost grows quadratically with the edge count.
        ArrayList<Integer> nodes = new ArrayList<Integer>();
        nodes.add(root);
        for (Edge e : edges) {
            int u = e.getU();
            if (!nodes.contains(u)) {
                nodes.add(u);
            }
            int v = e.getV();
            if (!nodes.contains(v)) {
                nodes.add(v);
            }
        }
        return nodes;
    }
}
