/*
 * Holds the edges of a found subgraph, the timestamp interval it covers and its score, read
 * directly by the driver.
 */
package com.mimero.hds;

import com.mimero.common.Edge;

import java.util.ArrayList;

public class HdsSolution {
    ArrayList<Edge> edges;
    double score;
    Interval interval;
    
    public HdsSolution(ArrayList<Edge> edges, Interval interval, double score) {
        this.edges = edges;
        this.interval = interval;
        this.score = score;
    }
}
