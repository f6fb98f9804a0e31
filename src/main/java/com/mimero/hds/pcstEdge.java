/*
 * An edge that keeps a reference to another Edge; hdsToPcst swaps it when a cheaper link is found.
 */
package com.mimero.hds;

import com.mimero.common.Edge;

public class pcstEdge extends Edge {
	Edge originalEdge;
	public pcstEdge(int u, int v, double weight, Edge originalEdge) {
		super(u, v, weight);
		this.originalEdge=originalEdge;
	}
}
