/*
 * Runs JMPStats on the five-node example and reads the stats file back: a time line first, then
 * one value per coloring, never falling and ending at the best tree's worth.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import com.mimero.Programs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JMPStatsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Five nodes give k = 3 and round(e^3 * ln 20) = 60 colorings; the best tree {0, 1, 4} is
	 * worth 10 + 10 + 8 - 2 - 3 = 23.
	 */
	@Test
	public void writesTheRunningBestOfEveryColoring() throws Exception {
		File out = tmp.newFile("stats.txt");
		JMPStats.main(new String[] { "examples/jmp/five-nodes.jmp", out.getPath() });

		List<String> lines = Files.readAllLines(out.toPath());
		assertTrue(lines.get(0).startsWith("Time Taken: "));
		// One time line plus 60 coloring lines.
		assertEquals(61, lines.size());
		for (int i = 2; i < lines.size(); i++)
			assertTrue(Double.parseDouble(lines.get(i)) >= Double.parseDouble(lines.get(i - 1)));
		assertEquals(23.0, Double.parseDouble(lines.get(60)), 1e-9);
		// Waits for every pool- thread the run started, failing if one outlives five seconds.
		Programs.assertPoolThreadsEnd();
	}
}
