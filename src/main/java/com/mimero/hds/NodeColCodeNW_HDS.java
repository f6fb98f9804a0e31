/*
 * Command-line entry point that reads an edge-list graph and a file of per-timestamp node weights,
 * runs NodeWeightedHDS.solveHDS over an inclusive range of timestamps, and writes the elapsed
 * time, interval, score and edges of the returned solution to a result file. readTimestamps turns
 * each line of the weights file into one Node array, with every array in the same node order, and
 * main passes a slice of that list to the solver.
 */
package com.mimero.hds;

import com.mimero.common.ColorableGraph;
import com.mimero.common.Edge;
import com.mimero.common.Graph;
import com.mimero.common.Node;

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

public class NodeColCodeNW_HDS {

	/**
	 * Usage: -run graphFile weightsFile resultFile begin end k algo option. With algo "i" the option
	 * is the number of colorings, truncated to an int; with "e" it is an epsilon, which gives
	 * round(e^k * ln(1/epsilon)) colorings. Both are checked only when assertions are enabled.
	 */
	public static void main(String[] args) throws InterruptedException, ExecutionException, FileNotFoundException, IOException, InstantiationException, IllegalAccessException {
		String opt = args[0];
		
		// The -scalability action has an empty body, so it only reaches System.exit.
		if (opt.equals("-scalability")) {
		
		} else if (opt.equals("-run")) {
			String graphFileName = args[1];
			String weightsFileName = args[2];
			String resultFileName = args[3];
			int beginTimestamp = Integer.parseInt(args[4]);
			int endTimestamp = Integer.parseInt(args[5]);
			int k = Integer.parseInt(args[6]);
			String algoOption = args[7];

			double option = Double.parseDouble(args[8]);

			System.out.println("Reading graph");
			ColorableGraph g = (ColorableGraph) Graph.readEdgeList(graphFileName, new ColorableGraph());
			System.out.println("Graph has " + g.size() + " nodes and " + g.numberOfEdges() + " edges");
			List<Node[]> nodesByTimestamp = readTimestamps(weightsFileName, g.numberOfNodes());
			System.out.println(nodesByTimestamp.size() + " timestamps read");
			long timing = System.currentTimeMillis();
			NodeHdsSolution s = null;
			if (algoOption.equals("e")) {
				assert option > 0 && option <= 1;
				// subList's end is exclusive, hence endTimestamp + 1. For k = 3 and epsilon 0.1
				// the count is round(20.09 * 2.303) = 46.
				s = NodeWeightedHDS.solveHDS(g, nodesByTimestamp.subList(beginTimestamp, endTimestamp + 1), k, (int) Math.round(Math.exp(k) * Math.log(1 / option)));
			} else if (algoOption.equals("i")) {
				assert (int) option > 0;
				s = NodeWeightedHDS.solveHDS(g, nodesByTimestamp.subList(beginTimestamp, endTimestamp + 1), k, (int) option);
			} else
				throw new IllegalArgumentException("Invalid option for iteration mode: \'" + algoOption + "\'");

			// The timing covers only the solve call, not reading the graph or weights.
			timing = System.currentTimeMillis() - timing;

			BufferedWriter bw = new BufferedWriter(new FileWriter(resultFileName));
			bw.write("Time to compute HDS: " + timing + "ms");
			bw.newLine();
			bw.write("HDS interval: " + s.interval);
			bw.newLine();
			bw.write("HDS score: " + s.score);
			bw.newLine();
			bw.write("HDS edges:");
			bw.newLine();
			for (Edge e : s.edges) {
				bw.write(e.toString());
				bw.newLine();
			}

			bw.flush();
			bw.close();

		} else
			throw new IllegalArgumentException("Invalid option for action: '" + opt + "'");

		// Ends the JVM after either action, whether or not other threads are still running.
		System.exit(0);
	}

	/**
	 * Each line holds one JSON object mapping node ID strings to weights, and the first line's
	 * keys fix slot i of every array. That line must have exactly numNodes keys. With fewer keys,
	 * toArray writes null after the last one. With more keys, it fills a new array and leaves
	 * uStrings all null. In both cases Integer.parseInt throws. Later lines need every key or
	 * getDouble throws. An empty file gives an empty list.
	 */
	private static List<Node[]> readTimestamps(String weightsFileName, int numNodes) throws FileNotFoundException, IOException {
		List<Node[]> nodes = new ArrayList<Node[]>();
		String[] uStrings = new String[numNodes];
		try (BufferedReader br = new BufferedReader(new FileReader(weightsFileName))) {
			String l = br.readLine();
			if (l != null) {
				JSONObject jobject = new JSONObject(l.trim());
				jobject.keySet().toArray(uStrings);
			}
			// uStrings is now an array of node IDs (Strings)
			while (l != null) {
				// The first line is parsed again here and becomes timestamp 0.
				JSONObject jobject = new JSONObject(l.trim());
				Node[] allnodes = new Node[numNodes];
				for (int i = 0; i < uStrings.length; i++) {
					int u = Integer.parseInt(uStrings[i]);
					double uwt = jobject.getDouble(uStrings[i]);
					allnodes[i] = new Node(u, uwt);
				}
				nodes.add(allnodes);
				l = br.readLine();
			}
		} 
		return nodes;
	}

}
