package mime.tool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Helpers for the tests of the mains: test data, output lines, captured console output, and mains
 * run in a working directory of their own (for the fixed relative paths some of them open).
 */
public class ToolTestSupport {
	/** Path of a file in src/test/resources. */
	public static String res(String name) {
		return ToolTestSupport.class.getResource("/" + name).getPath();
	}

	public static List<String> lines(String fileName) throws Exception {
		return Files.readAllLines(new File(fileName).toPath());
	}

	/** Writes the lines to the file, creating its folders, and returns its path. */
	public static String write(File file, String... lines) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), Arrays.asList(lines));
		return file.getPath();
	}

	/** What the main prints on System.out when run with the arguments. */
	public static String out(Class<?> main, String... args) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b));
		try {
			main.getMethod("main", String[].class).invoke(null, (Object) args);
		} finally {
			System.setOut(old);
		}
		return b.toString();
	}

	/** Runs the main in a new JVM started in the directory. */
	public static void runIn(File dir, Class<?> main, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), main.getName()));
		cmd.addAll(Arrays.asList(args));
		assertEquals(0, new ProcessBuilder(cmd).directory(dir).inheritIO().start().waitFor());
	}

	/** Asserts the lines are these numbers. */
	public static void assertValues(String fileName, double... expected) throws Exception {
		List<String> l = lines(fileName);
		assertEquals(expected.length, l.size());
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], Double.parseDouble(l.get(i)), 1e-9);
	}
}
