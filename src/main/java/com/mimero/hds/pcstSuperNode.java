/*
 * Per-component record filled by hdsToPcst: summed prize, merged edges and absorbed child
 * component roots.
 */
package com.mimero.hds;

import com.mimero.common.Edge;

import java.util.ArrayList;

public class pcstSuperNode {
	double prize =0;
	ArrayList<Edge> edges = new ArrayList<Edge>();
	ArrayList<Integer> children = new ArrayList<Integer>();
}
