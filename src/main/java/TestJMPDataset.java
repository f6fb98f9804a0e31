/*
 * For every regular file in the directory given as the first argument, reads the graph in the same
 * tab-separated node and edge format as JMPStats and prints the file name and the net worth that
 * ColorCoding.netWorthIterParallel returns with arguments 10 and 20, comma-separated. Any
 * malformed digit-led line stops the whole run with an IOException.
 */
import com.mimero.common.ColorableGraph;
import com.mimero.pcst.ColorCoding;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class TestJMPDataset {

	public static void main(String[] args) throws FileNotFoundException, IOException, InterruptedException,
			ExecutionException {
		String dirname = args[0];
		File dir = new File(dirname);
		// Files are visited in the order listFiles returns them, which the platform leaves
		// unspecified; subdirectories are skipped.
		for (File f : dir.listFiles()) {
			if (f.isFile()) {
				ColorableGraph G = readGraph(f.getAbsolutePath());
				System.out.println(f.getName() + "," + ColorCoding.netWorthIterParallel(G, 10, 20).getNetWorth());
			}
		}
	}

	private static ColorableGraph readGraph(String path) throws FileNotFoundException, IOException {
		ColorableGraph G = new ColorableGraph();
		try (BufferedReader br = new BufferedReader(new FileReader(path));) {
			for (String line = br.readLine(); line != null; line = br.readLine()) {
				// Testing for a leading digit before trimming means blank lines, headers and
				// indented lines are all skipped.
				if (!line.isEmpty() && Character.isDigit(line.charAt(0))) {
					String[] tokens = line.trim().split("\t");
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
