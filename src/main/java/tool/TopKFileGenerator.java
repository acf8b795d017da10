/*
 * Converts a transaction dataset into the three files a top-k miner reads, plus the mapping needed
 * to read its results back. main renumbers items to consecutive ids from 0 in first-seen order and
 * writes each transaction as its size followed by its sorted new ids. It then writes a spec file
 * naming that data file with item, largest-size and transaction counts, and a file of original=new
 * pairs. All names derive from the dataset name, so callers recompute them with the same
 * keepLabels value. Generation is skipped when all three files already exist.
 */
package tool;

import com.google.common.collect.Maps;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mime.plain.PlainItem;
import mime.plain.PlainTransaction;
import mime.plain.PlainTransactionDB;
import mime.tool.HelpPrinter;
import mime.tool.Utilities;
import mime.tool.Utils;

public class TopKFileGenerator {

	/**
	 * An omitted keepLabels counts as true. For example, data.dat with false gives
	 * data.dat.nolab.spec on Linux and data.dat.nolab.win.spec on Windows; with true the .nolab
	 * part is absent.
	 */
	private static String getFilename(String datasetFileName, String suffix, boolean ... keepLabels) {
		String fileName = datasetFileName;
		if (keepLabels.length == 0 || keepLabels[0])
			;
		else
			fileName += ".nolab";
		if (Utilities.isWindows())
			fileName += ".win";
		else if (Utilities.isMacOSX())
			fileName += ".osx";
		fileName += "." + suffix;
		return fileName;

	}

	public static String specFilename(String datasetFileName, boolean ... keepLabels) {
		return getFilename(datasetFileName, "spec", keepLabels);
	}

	public static String topkFilename(String datasetFileName, boolean ... keepLabels) {
		return getFilename(datasetFileName, "topkminer", keepLabels);
	}

	public static String topkMapFilename(String datasetFileName, boolean ... keepLabels) {
		return getFilename(datasetFileName, "topkmap", keepLabels);
	}

	public static Map<Integer, Integer> getMappingTopKToOriginal(String topKMappingFilename) {
		return getMap(topKMappingFilename, 1, 0);
	}

	public static Map<Integer, Integer> getMappingOriginalToTopK(String topKMappingFilename) {
		return getMap(topKMappingFilename, 0, 1);
	}

	/**
	 * Each line is split at "=", as in 12=3, where index 0 is the original id and index 1 the new
	 * one. A later duplicate key overwrites an earlier one, and on a read error the entries read
	 * so far are returned.
	 */
	private static Map<Integer, Integer> getMap(String topKMappingFilename, int keyIndex, int valueIndex) {
		Map<Integer, Integer> map = Maps.newHashMap();
		try (BufferedReader br = new BufferedReader(new FileReader(topKMappingFilename))) {
			String line;
			while ((line = br.readLine()) != null) {
				String[] split = line.split("=");
				map.put(Integer.parseInt(split[keyIndex]), Integer.parseInt(split[valueIndex]));
			}
			br.close();
			return map;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return map;
	}

	public static void main(String[] args) {
		if (args.length < 1) {
			HelpPrinter.printPleaseSpecify("filename", "(keepLabels)");
			return;
		}
		String filename = args[0];
		boolean keepLabels = true;
		if (args.length > 1) {
			keepLabels = args[1].equalsIgnoreCase("true");
		}
		if (!Utils.checkFileExists(filename))
			System.out.println("File \"" + filename + "\" cannot be found!");

		String specFilename = specFilename(filename, keepLabels);
		String topKFilename = topkFilename(filename, keepLabels);
		String topKMapFilename = topkMapFilename(filename, keepLabels);
		// Regeneration needs at least one of the three files removed.
		if (Utils.checkFileExists(specFilename) && Utils.checkFileExists(topKFilename)
				&& Utils.checkFileExists(topKMapFilename))
			return;
		PlainTransactionDB db = new PlainTransactionDB(filename);
		// assigns consecutive new ids to original item ids on first lookup
		Map<Integer, Integer> map = new HashMap<Integer, Integer>() {
			private static final long serialVersionUID = 1908942942396106554L;
			private int newId = 0;

			@Override
			public Integer get(Object key) {
				Integer value = super.get(key);
				if (value == null) {
					value = newId++;
					this.put((Integer) key, value);
				}
				return value;
			}
		};
		int largestSize = 0;
		try {
			PrintStream p = new PrintStream(topKFilename);
			for (PlainTransaction transaction : db.getTransactions()) {
				// Without labels, the first item of every transaction is dropped before
				// renumbering, so it never enters the map or the data file.
				int size = keepLabels ? transaction.size() : transaction.size() - 1;
				if (size > largestSize)
					largestSize = size;
				StringBuffer buf = new StringBuffer(size + " ");
				BitSet b = new BitSet();
				Iterator<PlainItem> it = transaction.iterator();
				if (!keepLabels)
					it.next();
				while (it.hasNext()) {
					int mappedItem = map.get(it.next().getId());
					b.set(mappedItem);
				}
				int ix = -1;
				while ((ix = b.nextSetBit(ix + 1)) != -1)
					buf.append(ix + " ");
				p.print(buf.toString().trim() + "\n");
			}
			p.close();
			System.out.println("Created data file " + topKFilename);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		try {
			PrintStream p = new PrintStream(specFilename);
			p.print(topKFilename + "\n");
			p.print(db.getItemDB().size() + "\n");
			// The largest size is measured after any label is dropped.
			p.print(largestSize + "\n");
			p.print(db.getTransactions().size() + "\n");
			p.close();
			System.out.println("Created spec file " + specFilename);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		try {
			PrintStream p = new PrintStream(topKMapFilename);
			// Entries come out in HashMap order, not sorted by either id.
			for (Map.Entry<Integer, Integer> mapping : map.entrySet())
				p.println(mapping.getKey() + "=" + mapping.getValue());
			p.close();
			System.out.println("Created mapping file " + topKMapFilename);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

}
