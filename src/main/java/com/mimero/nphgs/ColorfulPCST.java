/*
 * Runs a demonstration on a complete colorable graph of five nodes, once with every prize above
 * the threshold 0.05 and once with every prize at it, and prints the result of two color-coding
 * searches for each.
 */
package com.mimero.nphgs;

import com.mimero.common.ColorableGraph;
import com.mimero.common.Graph;

/***
 *This class aims to use color coding for finding connected subgraphs!
 ***/
public class ColorfulPCST {

	public static void main(String[] args) {
		System.out
				.println("Testing for a complete graph on 5 nodes (no anomalies)");
		ColorableGraph G = Graph.completeColorableGraph(5);
		for (int v : G.getAllNodes()) {
			// Prize 0.5 is above the threshold 0.05 passed below, so the shown search counts no
			// node as anomalous.
			G.getNodeData(v).setPrize(0.5);
		}
		System.out.println(ColorCoding.colCodeMACS(G, 0.5 / 10, 5, 0.01));
		// With k = 5 and epsilon 0.01, this evaluates round(e^5 · ln 100) = 683 random colorings.
		System.out.println(CopyOfColorCoding.mostAnomalousSubgraph(G, 0.5 / 10, 5,
				0.01));

		System.out
				.println("Testing for a complete graph on 5 nodes (all anomalies)");
		G = Graph.completeColorableGraph(5);
		for (int v : G.getAllNodes()) {
			// 0.5 / 10 equals the threshold exactly, and the shown search counts a prize <= alpha
			// as anomalous.
			G.getNodeData(v).setPrize(0.5 / 10);
		}
		System.out.println(ColorCoding.colCodeMACS(G, 0.5 / 10, 5, 0.01));
		System.out.println(CopyOfColorCoding.mostAnomalousSubgraph(G, 0.5 / 10, 5,
				0.01));

	}

}
