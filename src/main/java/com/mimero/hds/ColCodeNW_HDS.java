/*
 * Command-line driver that loads a graph from an edge list, reads per-timestamp edge weights from
 * a JSON-lines file, and runs ApproxHDS.solveHDS over a chosen range of timestamps, recording how
 * long the solve took and what it found. With -scalability it solves growing prefixes of the
 * timestamp list and appends one CSV row per run to a times file and a scores file. With -run it
 * solves one inclusive range and writes a plain-text report with time, interval, score and edges.
 * Both modes load data through readTimestamps and end the JVM with System.exit(0).
 */
package com.mimero.hds;

import com.mimero.common.ColorableGraph;
import com.mimero.common.Edge;
import com.mimero.common.Graph;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public class ColCodeNW_HDS {

    public static void main(String[] args) throws InterruptedException, ExecutionException, FileNotFoundException, IOException, InstantiationException, IllegalAccessException {

        // An empty args array fails here with ArrayIndexOutOfBoundsException, and any first
        // argument other than -scalability or -run ends in the IllegalArgumentException at the
        // bottom.
        String action = args[0];
        
        if (action.equals("-scalability")) {
            // Expects graph file, timestamps file, scores CSV, times CSV, step, k, iteration mode
            // ('e' or 'i') and its value, in that order; a non-numeric step, k or value throws
            // NumberFormatException.
            String graphFile = args[1];
            String timestampsFile = args[2];
            String scoresFile = args[3];
            String timesFile = args[4];
            int step = Integer.parseInt(args[5]);
            int k = Integer.parseInt(args[6]);
            String iterationMode = args[7];
            double iterationValue = Double.parseDouble(args[8]);
        
            System.out.println("Reading graph");
            ColorableGraph G = (ColorableGraph) Graph.readEdgeList(graphFile, new ColorableGraph());
            System.out.println("Graph has " + G.size() + " nodes and " + G.numberOfEdges() + " edges");
        
            // The graph's edge count becomes the length of every per-timestamp edge array.
            List<Edge[]> timestamps = readTimestamps(timestampsFile, G.numberOfEdges());
            System.out.println(timestamps.size() + " read");
            
            BufferedWriter outputWriter;
            // Both CSV files are truncated and given only their header here, and every later row
            // is appended by reopening the file.
            outputWriter = new BufferedWriter(new FileWriter(timesFile)); //write to csv file
            outputWriter.write("# of timestamps,time\n");
            outputWriter.flush();
            outputWriter.close();
            
            outputWriter = new BufferedWriter(new FileWriter(scoresFile)); //write to csv file
            outputWriter.write("# of timestamps, Score, interval\n");
            outputWriter.flush();
            outputWriter.close();
            
            // Solves prefixes of step, 2*step, ... timestamps while below the count: with 10
            // timestamps and step 3 it runs on 3, 6 and 9, so the whole list is not run; step must
            // be positive for the loop to end.
            for (int i = step; i < timestamps.size(); i += step) {
                System.out.println("Running for " + i + " intervals");
                // Only the solve is timed, in wall-clock milliseconds; loading the graph and
                // timestamps is not counted.
                long elapsedTime = System.currentTimeMillis();
                HdsSolution solution = null;
                if (iterationMode.equals("e")) {
                    // Mode 'e' passes the value as a double, checked to lie in (0, 1] only when
                    // assertions are enabled with -ea; mode 'i' passes it truncated to int, so 2.9
                    // becomes 2.
                    assert iterationValue > 0 && iterationValue <= 1;
                    solution = ApproxHDS.solveHDS(G, timestamps.subList(0, i), k, iterationValue);
                } else if (iterationMode.equals("i")) {
                    assert (int) iterationValue > 0;
                    solution = ApproxHDS.solveHDS(G, timestamps.subList(0, i), k, (int) iterationValue);
                } else {
                    throw new IllegalArgumentException("Invalid option for iteration mode: '" + iterationMode + "'");
                }
                elapsedTime = System.currentTimeMillis() - elapsedTime;
                
                // Reopening in append mode per row keeps rows already written on disk if a later
                // iteration throws.
                outputWriter = new BufferedWriter(new FileWriter(timesFile, true)); //write to csv file
                outputWriter.write(i + "," + elapsedTime);
                outputWriter.newLine();
                outputWriter.flush();
                outputWriter.close();

                outputWriter = new BufferedWriter(new FileWriter(scoresFile, true)); //write to csv file
                // The interval is wrapped in double quotes so a CSV reader keeps it as one field.
                outputWriter.write(i + "," + solution.score + ",\"" + solution.interval + "\"");
                outputWriter.newLine();
                outputWriter.flush();
                outputWriter.close();
            }
            System.exit(0);
            
        } else if (action.equals("-run")) {
            String graphFile = args[1];
            String timestampsFile = args[2];
            String outputFile = args[3];
            
            // For -run the start and end timestamps are indices into the list read from the
            // timestamps file, and the end is inclusive.
            int startTimestamp = Integer.parseInt(args[4]);
            int endTimestamp = Integer.parseInt(args[5]);
            int k = Integer.parseInt(args[6]);
            String iterationMode = args[7];
            double iterationValue = Double.parseDouble(args[8]);
        
            System.out.println("Reading graph");
            ColorableGraph G = (ColorableGraph) Graph.readEdgeList(graphFile, new ColorableGraph());
            System.out.println("Graph has " + G.size() + " nodes and " + G.numberOfEdges() + " edges");
        
            List<Edge[]> timestamps = readTimestamps(timestampsFile, G.numberOfEdges());
            System.out.println(timestamps.size() + " timestamps read");
            
            long elapsedTime = System.currentTimeMillis();
            HdsSolution solution = null;
            if (iterationMode.equals("e")) {
                assert iterationValue > 0 && iterationValue <= 1;
                // subList takes an exclusive upper bound, hence endTimestamp + 1: start 2 and end
                // 5 solve timestamps 2 to 5, four in all; an end at or past the timestamp count
                // throws IndexOutOfBoundsException.
                solution = ApproxHDS.solveHDS(G, timestamps.subList(startTimestamp, endTimestamp + 1), k, iterationValue);
            } else if (iterationMode.equals("i")) {
                assert (int) iterationValue > 0;
                solution = ApproxHDS.solveHDS(G, timestamps.subList(startTimestamp, endTimestamp + 1), k, (int) iterationValue);
            } else {
                throw new IllegalArgumentException("Invalid option for iteration mode: '" + iterationMode + "'");
            }
            elapsedTime = System.currentTimeMillis() - elapsedTime;
            
            BufferedWriter outputWriter;
            // Overwrites the output file; edges follow the header lines one per line, in the order
            // of solution.edges.
            outputWriter = new BufferedWriter(new FileWriter(outputFile));
            outputWriter.write("Time to compute HDS: " + elapsedTime + "ms");
            outputWriter.newLine();
            outputWriter.write("HDS interval: " + solution.interval);
            outputWriter.newLine();
            outputWriter.write("HDS score: " + solution.score);
            outputWriter.newLine();
            outputWriter.write("HDS edges:");
            outputWriter.newLine();
            for (Edge e : solution.edges) {
                outputWriter.write(e.toString());
                outputWriter.newLine();
            }
            outputWriter.flush();
            outputWriter.close();
            
            System.exit(0);
           
        } else {
            throw new IllegalArgumentException("Invalid option for action: '" + action + "'");
        }

    }
    
    /**
     * Reads one JSON object per line, each mapping an edge key "u,v" to its weight at that
     * timestamp, and returns one Edge array of length m per line. The key order is taken once from
     * the first line and reused for every later line, so index i names the same edge in every
     * array, which the interval generators rely on when they add or subtract arrays index by
     * index. Each later line must hold every key of the first, else getDouble throws; an empty
     * file gives an empty list.
     */
    private static List<Edge[]> readTimestamps(final String timestampsFile, final int m) throws FileNotFoundException, IOException {
        final ArrayList<Edge[]> timestamps = new ArrayList<>();
        
        String[] keys = new String[m];
        try (BufferedReader br = new BufferedReader(new FileReader(timestampsFile))) {
            String line = br.readLine();
            if (line != null) {
                JSONObject obj = new JSONObject(line.trim());
                obj.keySet().toArray(keys);
            }
            // The first line is parsed again here, so it becomes timestamp 0 as well as the source
            // of the key order.
            while (line != null) {
                JSONObject obj = new JSONObject(line.trim());
                
                Edge[] edges = new Edge[m];
                for (int i = 0; i < keys.length; ++i) {
                    String[] nodesStr = keys[i].split(",");
                    // Key "3,7" with weight 0.5 becomes an edge from 3 to 7 of weight 0.5.
                    int u = Integer.parseInt(nodesStr[0]);
                    int v = Integer.parseInt(nodesStr[1]);
                    double weight = obj.getDouble(keys[i]);
                    
                    edges[i] = new Edge(u, v, weight);
                }
                timestamps.add(edges);
                
                line = br.readLine();
            }
        }
        
        return timestamps;
    }
}
