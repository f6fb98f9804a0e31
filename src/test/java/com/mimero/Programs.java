package com.mimero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs a program's main the way a user starts it, and returns what it printed.
 */
public class Programs {

	public interface Main {
		void run() throws Exception;
	}

	/** For a main that ends in System.exit: runs it in a JVM of its own and checks status 0. */
	public static String runInOwnJvm(Class<?> program, String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"), program.getName()));
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes());
		assertEquals(output, 0, process.waitFor());
		return output;
	}

	/** Runs a main in this JVM and returns what it wrote to System.out. */
	public static String printedBy(Main main) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		return captured.toString();
	}

	/** Checks that every worker thread of the thread pools made so far ends within five seconds. */
	public static void assertPoolThreadsEnd() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getName().startsWith("pool-")) {
				thread.join(5000);
				assertFalse(thread.getName() + " still runs", thread.isAlive());
			}
	}
}
