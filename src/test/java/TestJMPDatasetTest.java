/*
 * Runs TestJMPDataset on a folder and checks what it prints: one name,worth line for each .jmp
 * file, with a subfolder passed over. It also checks that a line with the wrong field count stops
 * the run with an IOException.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.mimero.Programs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TestJMPDatasetTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Captures System.out while main runs, so the printed lines can be filtered.
	 */
	private static String run(String dir) throws Exception {
		return Programs.printedBy(() -> TestJMPDataset.main(new String[] { dir }));
	}

	/** a.jmp is the README's example, worth 23; b.jmp is a lone node of prize 7. */
	@Test
	public void printsTheNetWorthOfEveryFile() throws Exception {
		File dir = tmp.newFolder("jmp");
		Files.copy(Paths.get("examples/jmp/five-nodes.jmp"), new File(dir, "a.jmp").toPath());
		Files.write(new File(dir, "b.jmp").toPath(), "# lone node\n0\t0\t0\t7\n".getBytes());
		new File(dir, "skipped").mkdir();

		List<String> results = new ArrayList<String>();
		// Only result lines hold a comma, so any other printed line is dropped.
		for (String line : run(dir.getPath()).split("\n"))
			if (line.contains(","))
				results.add(line);
		// Sorting removes any dependence on the order in which the files are listed.
		results.sort(null);
		assertEquals(Arrays.asList("a.jmp,23.0", "b.jmp,7.0"), results);
	}

	@Test
	public void rejectsALineWithAnotherFieldCount() throws Exception {
		File dir = tmp.newFolder("bad");
		// Three tab-separated fields, where the valid line in b.jmp has four.
		Files.write(new File(dir, "c.jmp").toPath(), "0\t0\t5\n".getBytes());
		try {
			run(dir.getPath());
			// Reached only when no exception was thrown, and then it fails the test.
			assertTrue(false);
		} catch (IOException e) {
			assertTrue(e.getMessage().startsWith("Invalid line found"));
		}
	}
}
