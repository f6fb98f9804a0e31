/*
 * Command-line runner. It reads a graph from an adjacency-list file and runs the parallel
 * color-coding search, with either an epsilon or a fixed repetition count. It then writes the
 * elapsed time, the net worth and the tree's edges to an output file. main_test builds three small
 * graphs in memory and prints the sequential results.
 */
package com.mimero.pcst;

import com.mimero.common.ColorableGraph;
import com.mimero.common.Edge;
import com.mimero.common.Graph;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class ColorfulPCST {

    public static void main(String[] args) throws InterruptedException, ExecutionException, IOException {
        // Arguments in order are the graph file, the output file, k, the mode ("e" or "i") and
        // that mode's value. Fewer than five throws ArrayIndexOutOfBoundsException.
        String graphFile = args[0];
        String outputFile = args[1];
        int k = Integer.parseInt(args[2]);
        String iterationMode = args[3];
        // Parsed as a double in both modes. In "i" mode it is truncated to int, so 2.9 runs 2
        // colorings.
        double iterationValue = Double.parseDouble(args[4]);

        ColorableGraph G = (ColorableGraph) Graph.readAdjacencyList(graphFile, new ColorableGraph());
        System.out.println("Loaded graph with " + G.numberOfNodes() + " nodes and " + G.numberOfEdges() + " edges");

        NetWorthSolution solution = null;
        long elapsedTime = System.currentTimeMillis();
        if (iterationMode.equals("e")) {
            // assert runs only when assertions are enabled with -ea; otherwise an epsilon outside
            // (0, 1] goes straight into the repetition formula.
            assert iterationValue > 0.0 && iterationValue <= 1.0;
            solution = ColorCoding.netWorthParallel(G, k, iterationValue);
        } else if (iterationMode.equals("i")) {
            assert ((int) iterationValue) > 0;
            solution = ColorCoding.netWorthIterParallel(G, k, (int) iterationValue);
        } else {
            throw new IllegalArgumentException("Invalid option for iteration mode: '" + iterationMode + "'");
        }
        // The elapsed time covers only the search, not loading the graph or writing the output.
        elapsedTime = System.currentTimeMillis() - elapsedTime;

        // writing output file
        BufferedWriter outputWriter = new BufferedWriter(new FileWriter(outputFile));
        // The output holds a time line, a net-worth line, then one edge per line in Edge.toString
        // form.
        outputWriter.write("Time to compute NW: " + elapsedTime + "ms");
        outputWriter.newLine();
        outputWriter.write("NetWorth: " + solution.netWorth);
        outputWriter.newLine();
        outputWriter.write("Edges:");
        outputWriter.newLine();
        for (Edge e : solution.getEdges()) {
            outputWriter.write(e.toString());
            outputWriter.newLine();
        }
        outputWriter.flush();
        outputWriter.close();
        System.exit(0);
    }

    /**
     * main does not call this. It prints results of the sequential netWorth and netWorthIter on
     * three small graphs.
     */
    public static void main_test(String[] args) {

        /**
         * TEST CASE 1: SIMPLE CYCLE OF 4 NODES
         */
        System.out.println("Testing for simple cycle of 4 nodes");
        ColorableGraph G = new ColorableGraph();
        for (int i = 0; i < 4; i++) {
            G.addNode(i, 0, 16.0);
        }
        G.addEdge(0, 1, 1.0);
        G.addEdge(1, 2, 2.0);
        G.addEdge(2, 3, 1.0);
        G.addEdge(3, 0, 2.0);

        // k = 4 with epsilon 0.01 gives 251 colorings.
        System.out.println(ColorCoding.netWorth(G, 4, 0.01));

        /**
         * TEST CASE 2
         */
        System.out.println("Testing for graph with 10 nodes");
        // The same G object is cleared and reused for the next graph.
        G.clear();
        G.addNode(0, 0, 10.0);
        G.addNode(1, 0, 0.0);
        G.addNode(2, 0, 150.0);
        G.addNode(3, 0, 0.0);
        G.addNode(4, 0, 200.0);
        G.addNode(5, 0, 0.0);
        G.addNode(6, 0, 0.0);
        G.addNode(7, 0, 0.0);
        G.addNode(8, 0, 20.0);
        G.addNode(9, 0, 100.0);
        G.addEdge(0, 1, 10.0);
        G.addEdge(0, 3, 1.0);
        G.addEdge(1, 2, 10.0);
        G.addEdge(1, 4, 1.0);
        G.addEdge(2, 5, 10.0);
        G.addEdge(3, 6, 10.0);
        G.addEdge(4, 5, 1.0);
        G.addEdge(4, 6, 1.0);
        G.addEdge(4, 7, 10.0);
        G.addEdge(4, 9, 10.0);
        G.addEdge(5, 8, 100.0);
        G.addEdge(6, 9, 10.0);
        G.addEdge(7, 8, 100.0);

        // Runs k = 1 to 10 with 100 colorings each and times every run. A colorful tree has at
        // most k nodes, so only k = 10 allows a tree over all ten nodes.
        for (int i = 0; i < 10; i++) {
            long sTime = System.currentTimeMillis();
            System.out.println(ColorCoding.netWorthIter(G, i + 1, 100));
            long eTime = System.currentTimeMillis();
            System.out.println("Time taken: " + (eTime - sTime) + " ms");
        }


        /**
         * TEST CASE 3: Another test graph
         */
        System.out.println("Another test graph");
        G.clear();
        G.addNode(0, 0, 3.0);
        G.addNode(1, 0, 9.0);
        G.addNode(2, 0, 2.0);
        G.addNode(3, 0, 7.0);
        G.addNode(4, 0, 6.0);
        G.addNode(5, 0, 4.0);
        G.addNode(6, 0, 8.0);
        G.addNode(7, 0, 9.0);
        G.addEdge(0, 1, 6.0);
        G.addEdge(0, 3, 7.0);
        G.addEdge(0, 5, 6.0);
        G.addEdge(1, 2, 2.0);
        G.addEdge(1, 3, 3.0);
        G.addEdge(2, 3, 7.0);
        G.addEdge(2, 4, 8.0);
        G.addEdge(3, 4, 3.0);
        G.addEdge(3, 6, 4.0);
        G.addEdge(4, 7, 4.0);
        G.addEdge(5, 6, 6.0);

        // k = 7 with epsilon 0.05 gives round(1096.6 * 3.0), that is 3285 colorings.
        System.out.println(ColorCoding.netWorth(G, 7, 0.05));
    }
}
