/*
 * Writes a grid graph with APDM_Writer and reads it back with APDM_Reader, checking the edge
 * count, a prize and the empty true-subgraph set. It then changes the node count or the edge count
 * in the written file and checks that the reader refuses the file.
 */
package com.mimero.nphgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mimero.common.Graph;

import java.io.File;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class APDM_ReaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aNullTrueSubgraphReadsAsAnEmptySet() throws Exception {
		File f = tmp.newFile();
		new APDM_Writer().write(f.getPath(), ExperimentsTest.grid(0.01, 0.61), null, "grid");
		// read returns the graph first and the true-subgraph set second.
		Object[] read = new APDM_Reader().read(f.getPath());
		assertEquals(17, ((Graph) read[0]).numberOfEdges());
		assertEquals(0.61, ((Graph) read[0]).getPrize(11), 0.0);
		assertTrue(((Set<?>) read[1]).isEmpty());
	}

	@Test
	public void countsThatDifferFromSection1AreRefused() throws Exception {
		File f = tmp.newFile();
		new APDM_Writer().write(f.getPath(), ExperimentsTest.grid(0.01, 0.61), null, "grid");
		String text = new String(Files.readAllBytes(f.toPath()));
		// Each row gives the text as written, its replacement, and a part of the expected
		// ParseException message.
		String[][] wrongCounts = { { "numNodes = 12", "numNodes = 13", "Expected 13 nodes" },
				{ "numEdges = 17", "numEdges = 16", "Expected 16 edges" } };
		for (String[] wrong : wrongCounts) {
			// Each edit starts from the original text, so only one count is wrong at a time.
			Files.write(f.toPath(), text.replace(wrong[0], wrong[1]).getBytes());
			try {
				new APDM_Reader().read(f.getPath());
				assertTrue(false);
			} catch (ParseException e) {
				assertTrue(e.getMessage().contains(wrong[2]));
			}
		}
	}
}
