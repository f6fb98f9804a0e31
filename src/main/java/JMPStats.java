/*
 * Reads a weighted, prized graph from the tab-separated file named by the first argument, runs
 * ColorCoding.netWorthParallelIterations on it with epsilon 0.05, and writes the elapsed
 * milliseconds followed by each returned value, one per line, to the file named by the second
 * argument. readGraph builds the graph line by line: four-field lines add nodes, six-field lines
 * add edges, and any other digit-led line aborts with an IOException.
 */
import com.mimero.common.ColorableGraph;
import com.mimero.pcst.ColorCoding;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class JMPStats {

	public static void main(String[] args) throws FileNotFoundException, IOException, InterruptedException,
			ExecutionException {
		File f = new File(args[0]);
		double epsilon = 0.05;
		System.out.println("Processing file: " + f.getName());
		ColorableGraph G = readGraph(f.getAbsolutePath());
		// Timing covers only the color-coding call, not graph reading or output writing; the long
		// millisecond count is held in a double.
		double elapsedTime = System.currentTimeMillis();
		double[] bestSolutions = ColorCoding
				.netWorthParallelIterations(G, (int) (Math.log(G.size()) / Math.log(2)) + 1, epsilon);
		elapsedTime = System.currentTimeMillis() - elapsedTime;
		BufferedWriter outputWriter = new BufferedWriter(new FileWriter(args[1]));
		outputWriter.write("Time Taken: " + elapsedTime);
		outputWriter.newLine();
		for (int i = 0; i < bestSolutions.length; i++) {
			outputWriter.write(Double.toString(bestSolutions[i]));
			outputWriter.newLine();
		}
		outputWriter.flush();
		outputWriter.close();
	}

	private static ColorableGraph readGraph(String path) throws FileNotFoundException, IOException {
		ColorableGraph G = new ColorableGraph();
		try (BufferedReader br = new BufferedReader(new FileReader(path));) {
			for (String line = br.readLine(); line != null; line = br.readLine()) {
				// The leading-digit test runs before trimming, so blank lines, headers and
				// indented lines are all skipped.
				if (!line.isEmpty() && Character.isDigit(line.charAt(0))) {
					String[] tokens = line.trim().split("\t");
					// A four-field line is a node: field 0 is its id and field 3 its prize, and
					// fields 1 and 2 are ignored.
					if (tokens.length == 4) {
						int v = Integer.parseInt(tokens[0]);
						double prize = Double.parseDouble(tokens[3]);
						G.addNode(v, 0, prize);
					} else if (tokens.length == 6) {
						int u = Integer.parseInt(tokens[1]);
						int v = Integer.parseInt(tokens[2]);
						double weight = Double.parseDouble(tokens[3]);
						G.addEdge(u, v, weight);
					} else {
						throw new IOException("Invalid line found: " + line);
					}
				}
			}
			return G;
		}
	}

}
