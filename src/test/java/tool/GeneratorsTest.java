/*
 * Runs the top-k file generator and the run script generator, then checks the files they write.
 * TopKFileGenerator names its data, spec and map files after the input and the label flag, so the
 * runs with and without labels write separate files. The test reads those files back through the
 * generator's own name methods.
 */
package tool;

import static java.util.Arrays.asList;
import static mime.tool.ToolTestSupport.lines;
import static mime.tool.ToolTestSupport.out;
import static mime.tool.ToolTestSupport.runIn;
import static mime.tool.ToolTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.ImmutableMap;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GeneratorsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void testTopKFileGeneratorWithAndWithoutLabels() throws Exception {
		String data = write(new File(tmp.getRoot(), "lab.dat"), "1 9 4", "2 4 7 9", "1 7");
		// With no flag given, the label stays in each line as an item.
		TopKFileGenerator.main(new String[] { data });
		// New ids by first appearance: 1 0, 9 1, 4 2, 2 3, 7 4.
		assertEquals(asList("3 0 1 2", "4 1 2 3 4", "2 0 4"), lines(TopKFileGenerator.topkFilename(data, true)));
		// The spec lists the output path, 5 distinct items, 4 items on the longest line and 3
		// lines.
		assertEquals(asList(TopKFileGenerator.topkFilename(data, true), "5", "4", "3"), lines(TopKFileGenerator.specFilename(data, true)));
		assertEquals(ImmutableMap.of(1, 0, 9, 1, 4, 2, 2, 3, 7, 4),
				TopKFileGenerator.getMappingOriginalToTopK(TopKFileGenerator.topkMapFilename(data, true)));
		TopKFileGenerator.main(new String[] { data, "false" });
		// The label, each line's first item, is left out: 9 0, 4 1, 7 2.
		assertEquals(asList("2 0 1", "3 0 1 2", "1 2"), lines(TopKFileGenerator.topkFilename(data, false)));
		assertEquals(ImmutableMap.of(0, 9, 1, 4, 2, 7),
				TopKFileGenerator.getMappingTopKToOriginal(TopKFileGenerator.topkMapFilename(data, false)));
		// Without arguments it prints a usage message.
		assertTrue(out(TopKFileGenerator.class).startsWith("Please specify"));
	}

	@Test
	public void testRunFileGeneratorScriptsStartTheRunnerFromTheJar() throws Exception {
		// Runs in its own JVM with the temporary root as working directory, which is where the two
		// scripts are written.
		runIn(tmp.getRoot(), RunFileGenerator.class);
		String line = "java -Xms128m -Xmx1024m -cp ./cftpdirectsampling.0.11.0.jar%slib" + File.separator
				+ "weka.jar cftp.sampling.CouplingFromThePastRunner %s ";
		assertEquals(asList(String.format(line, ":", "\"$@\"")), lines(tmp.getRoot() + "/runLinux.sh"));
		// The two scripts differ only in the class path separator and in how they pass on
		// arguments, "$@" versus %*. Both lines end with a space.
		assertEquals(asList(String.format(line, ";", "%*")), lines(tmp.getRoot() + "/runWindows.bat"));
	}
}
