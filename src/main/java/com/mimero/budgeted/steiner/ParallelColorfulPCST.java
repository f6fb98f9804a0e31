/*
 * Runs the same three test graphs as ColorfulPCST, but each goes through
 * ColorCoding.netWorthParallel with the graph and two numbers, and the result is printed. One
 * ColorableGraph is cleared and refilled for each test, with every node painted color 0. main
 * declares InterruptedException and ExecutionException, so failures from the parallel call end the
 * program instead of being caught.
 */
package com.mimero.budgeted.steiner;

import com.mimero.common.ColorableGraph;

import java.util.concurrent.ExecutionException;

public class ParallelColorfulPCST {

	public static void main(String[] args) throws InterruptedException, ExecutionException{
		System.out.println("Testing for simple cycle of 4 nodes");
		ColorableGraph G = new ColorableGraph();
		for (int i = 0; i < 4; i++)
			G.addNode(i, 0, 16);
		
		G.addEdge(0, 1, 1);
		G.addEdge(1, 2, 2);
		G.addEdge(2, 3, 1);
		G.addEdge(3, 0, 2);
		// The third argument is 0.01 here, while every later call passes 0.05.
		System.out.println(ColorCoding.netWorthParallel(G, 4, 0.01));
		
		System.out.println("Testing for graph with 10 nodes");
		G.clear();
		G.addNode(0, 0, 10);
		G.addNode(1, 0, 0);
		G.addNode(2, 0, 150);
		G.addNode(3, 0, 0);
		G.addNode(4, 0, 200);
		G.addNode(5, 0, 0);
		G.addNode(6, 0, 0);
		G.addNode(7, 0, 0);
		G.addNode(8, 0, 20);
		G.addNode(9, 0, 100);
		G.addEdge(0, 1, 10);
		G.addEdge(0, 3, 1);
		G.addEdge(1, 2, 10);
		G.addEdge(1, 4, 1);
		G.addEdge(2, 5, 10);
		G.addEdge(3, 6, 10);
		G.addEdge(4, 5, 1);
		G.addEdge(4, 6, 1);
		G.addEdge(4, 7, 10);
		G.addEdge(4, 9, 10);
		G.addEdge(5, 8, 100);
		G.addEdge(6, 9, 10);
		G.addEdge(7, 8, 100);
		
		// The second argument runs from 1 to 10 with the third fixed at 0.05; each call is timed
		// by wall clock in milliseconds.
		for (int i = 0; i < 10; i++) {
			long sTime = System.currentTimeMillis();
			System.out.println(ColorCoding.netWorthParallel(G, i+1, 0.05));
			long eTime = System.currentTimeMillis();
			System.out.println("Time taken: " + (eTime - sTime) + " ms");
		}
		
		System.out.println("Another test graph");
		G.clear();
		G.addNode(0, 0, 3);
		G.addNode(1, 0, 9);
		G.addNode(2, 0, 2);
		G.addNode(3, 0, 7);
		G.addNode(4, 0, 6);
		G.addNode(5, 0, 4);
		G.addNode(6, 0, 8);
		G.addNode(7, 0, 9);
		
		G.addEdge(0, 1, 6);
		G.addEdge(0, 3, 7);
		G.addEdge(0, 5, 6);
		G.addEdge(1, 2, 2);
		G.addEdge(1, 3, 3);
		G.addEdge(2, 3, 7);
		G.addEdge(2, 4, 8);
		G.addEdge(3, 4, 3);
		G.addEdge(3, 6, 4);
		G.addEdge(4, 7, 4);
		G.addEdge(5, 6, 6);
		System.out.println(ColorCoding.netWorthParallel(G, 7, 0.05));
	}

}
