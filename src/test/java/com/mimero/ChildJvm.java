package com.mimero;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs a program whose main ends in System.exit in a JVM of its own, on the tests' class path.
 */
public class ChildJvm {

	/** Returns what the program printed, after checking that it ended with status 0. */
	public static String run(Class<?> program, String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"), program.getName()));
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes());
		assertEquals(output, 0, process.waitFor());
		return output;
	}
}
