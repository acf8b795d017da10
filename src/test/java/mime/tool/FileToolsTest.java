/*
 * Runs the file tools of mime.tool on small files written into a temporary folder and compares the
 * files they write line by line. Several tools take a dataset folder, read the .dat file named
 * after it and write their results beside it; labeledDir builds such a folder. RemoveDoubles runs
 * in a separate JVM with the temporary root as its working directory. The usage checks capture
 * System.out.
 */
package mime.tool;

import static java.util.Arrays.asList;
import static mime.tool.ToolTestSupport.lines;
import static mime.tool.ToolTestSupport.out;
import static mime.tool.ToolTestSupport.res;
import static mime.tool.ToolTestSupport.runIn;
import static mime.tool.ToolTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cftp.sampling.ExperimentConstants;

import java.io.File;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileToolsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes under the temporary root, creating any subfolders, and returns the path.
	 */
	private String file(String name, String... lines) throws Exception {
		return write(new File(tmp.getRoot(), name), lines);
	}

	/** A dataset folder lab/ holding lab.dat, whose first token is the class. */
	private String labeledDir() throws Exception {
		file("lab/lab.dat", "7 1 2", "8 2 3", "7 1 3", "9 4");
		return tmp.getRoot() + "/lab";
	}

	@Test
	public void testTopKDataFileCreatorRenumbersByFirstAppearance() throws Exception {
		// Renumbering by first appearance gives 9 -> 0, 4 -> 1, 7 -> 2 and 2 -> 3. Each output
		// line is its item count followed by the new ids in sorted order, so "4 7 9 2" becomes "4
		// 0 1 2 3".
		String data = file("d.dat", "9 4", "4 7 9 2", "7");
		TopKDataFileCreator.main(new String[] { data });
		assertEquals(asList("2 0 1", "4 0 1 2 3", "1 2"), lines(data + ".topk"));
		assertEquals(asList("0=9", "1=4", "2=7", "3=2"), lines(data + ".topk.map"));
		// The spec lists the output path, then 4 distinct items, 4 items on the longest line and 3
		// lines. The same layout gives 5, 4, 3 in GeneratorsTest.
		assertEquals(asList(data + ".topk", "4", "4", "3"), lines(data + ".topk.spec"));
	}

	@Test
	public void testFileMergerDropsEmptyLines() throws Exception {
		// The last argument is the output file. Only truly empty lines are dropped, so the line
		// holding a single space survives.
		FileMerger.main(new String[] { file("a", "a", "", "b"), file("b", "c", " "), tmp.getRoot() + "/m" });
		assertEquals(asList("a", "b", "c", " "), lines(tmp.getRoot() + "/m"));
	}

	@Test
	public void testFileSplitterByChunksAndByLines() throws Exception {
		String a = file("a.dat", lines(res("pn.dat")).toArray(new String[0]));
		// Parts are named after the input without its extension, followed by .ptN.txt.
		FileSplitter.main(new String[] { a, "3" });
		// ceil(8/3) = 3 lines per chunk, the last takes the rest.
		assertEquals(3, lines(tmp.getRoot() + "/a.pt0.txt").size());
		assertEquals(lines(res("pn.dat")).subList(6, 8), lines(tmp.getRoot() + "/a.pt2.txt"));
		String b = file("b.dat", lines(res("pn.dat")).toArray(new String[0]));
		// With "lines" the number means lines per part, so 8 lines give only parts 0 and 1.
		FileSplitter.main(new String[] { b, "4", "lines" });
		assertEquals(lines(res("pn.dat")).subList(4, 8), lines(tmp.getRoot() + "/b.pt1.txt"));
		assertFalse(new File(tmp.getRoot(), "b.pt2.txt").exists());
	}

	@Test
	public void testFileConcatenatorJoinsLinesOfTheFirstFile() throws Exception {
		// Line i of the first file is joined with line i of the second. Output stops after the
		// first file's two lines, so "3" is dropped.
		FileConcatenator.concatenate(file("f", "0.5", "0.2"), file("g", "1", "2", "3"), tmp.getRoot() + "/c");
		assertEquals(asList("0.5 1", "0.2 2"), lines(tmp.getRoot() + "/c"));
	}

	@Test
	public void testLabeledDataSplitterTakesTheFirstClassAsPositive() throws Exception {
		// Class 7 leads the first line, so it is the positive class. Classes 8 and 9 both go to
		// lab.neg, and the labels are removed from the output.
		LabeledDataSplitter.splitData(labeledDir());
		assertEquals(asList("1 2", "1 3"), lines(tmp.getRoot() + "/lab/lab.pos"));
		assertEquals(asList("2 3", "4"), lines(tmp.getRoot() + "/lab/lab.neg"));
	}

	@Test
	public void testLabeledDataSplitterFindsClassLabelsAsWholeItems() throws Exception {
		// Label 1 last, label 2 beside item 12, label 1 inside.
		file("bin/bin.dat", "3 4 1", "12 2 5", "6 1 7");
		LabeledDataSplitter.splitData(tmp.getRoot() + "/bin", new int[] { 1, 2 });
		// The first listed label marks positive lines and the second marks negative ones. Removing
		// a label leaves its separator behind, hence the trailing space in "3 4 ". Item 12 is not
		// matched by label 1 or 2.
		assertEquals(asList("3 4 ", "6 7"), lines(tmp.getRoot() + "/bin/bin.pos"));
		assertEquals(asList("12 5"), lines(tmp.getRoot() + "/bin/bin.neg"));
	}

	@Test
	public void testClassToolsSkipADirWithoutDatabase() throws Exception {
		String dir = tmp.newFolder("none").getPath();
		ClassInfoCreator.getClassInfo(dir);
		ClassRemover.splitData(dir);
		LabeledDataSplitter.splitData(dir);
		// On an empty folder, none of the three tools writes anything.
		assertEquals(0, new File(dir).list().length);
	}

	@Test
	public void testClassRemover() throws Exception {
		ClassRemover.splitData(labeledDir());
		// Drops each line's first token and keeps every line, including the one for label 9.
		assertEquals(asList("1 2", "2 3", "1 3", "4"), lines(tmp.getRoot() + "/lab/lab.nolab.dat"));
	}

	@Test
	public void testClassInfoCreatorWritesLargestClass() throws Exception {
		ClassInfoCreator.getClassInfo(labeledDir());
		// 9 is the highest label, even though class 7 has the most lines.
		assertEquals(asList("9"), lines(tmp.getRoot() + "/lab/lab.dat.classinfo"));
	}

	@Test
	public void testSizeComputerWritesFullSizeAndTransactions() throws Exception {
		SizeComputer.computeSize(labeledDir());
		// The file holds 11 tokens in all, labels included, then an empty line, then 4
		// transactions.
		assertEquals(asList("11", "", "4"), lines(tmp.getRoot() + "/lab/lab.size.txt"));
	}

	@Test
	public void testRemoveDoublesCountsEqualLines() throws Exception {
		// The three input files are written at the paths RemoveDoubles builds from
		// ExperimentConstants.pathToDesktop, under the temporary root that runIn makes its working
		// directory.
		String prefix = ExperimentConstants.pathToDesktop + "\\adult\\adult.freq1.";
		for (String m : new String[] { "freq", "posfreqsymmdiscr", "posfreq2symmdiscr" })
			file(prefix + m + ".ig.coords.txt", "0.5 0.1", "0.2 0.3", "0.5 0.1");
		runIn(tmp.getRoot(), RemoveDoubles.class);
		// Each distinct line is written once with its count. The lines are compared as sets, so
		// their order does not matter.
		assertEquals(new HashSet<String>(asList("0.5 0.1 (2)", "0.2 0.3 (1)")),
				new HashSet<String>(lines(tmp.getRoot() + "/" + prefix + "freq.ig.coords.update.txt")));
	}

	@Test
	public void testMissingArgumentPrintsUsage() throws Exception {
		// Given too few arguments, each main prints a message starting with "Please specify"
		// without throwing.
		assertTrue(out(TopKDataFileCreator.class).startsWith("Please specify"));
		assertTrue(out(FileMerger.class, "a", "b").startsWith("Please specify"));
		assertTrue(out(FileSplitter.class, "a").startsWith("Please specify"));
		assertTrue(out(FrequencyCubicWriter.class, "a").startsWith("Please specify"));
		assertTrue(out(FrequencySquaredCDLiftWriter.class, "a").startsWith("Please specify"));
	}
}
