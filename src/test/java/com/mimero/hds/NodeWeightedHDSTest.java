/*
 * Runs NodeColCodeNW_HDS in -run mode on the example graph and node prizes, once with i and 30 and
 * once with e and 0.05, and checks the interval, score and edges it writes.
 */
package com.mimero.hds;

import static org.junit.Assert.assertEquals;

import com.mimero.Programs;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NodeWeightedHDSTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Nodes 1 and 2 have prize 1 in timestamps 2 to 4 and -1 elsewhere, like every other node. */
	@Test
	public void runFindsThePlantedInterval() throws Exception {
		// Each mode writes to a new temporary file, so the two runs never read each other's
		// output.
		for (String[] mode : new String[][] { { "i", "30" }, { "e", "0.05" } }) {
			File out = tmp.newFile();
			Programs.runInOwnJvm(NodeColCodeNW_HDS.class, "-run", "examples/hds-edges.txt", "examples/hds-node-prizes.txt",
					out.getPath(), "0", "7", "3", mode[0], mode[1]);
			// The score 6 is nodes 1 and 2 at prize 1 over three timestamps, and the one edge
			// joining them is listed with weight 0.0.
			assertEquals(Arrays.asList("HDS interval: [2, 4]", "HDS score: 6.0", "HDS edges:", "(1, 2)  Weight: 0.0"),
					Files.readAllLines(out.toPath()).subList(1, 5));
		}
	}
}
