package mime.plain;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mime.exceptions.CheckedExceptionWrapper;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.converters.ArffLoader;

/**
 * A transaction database read from a file: one transaction a line, items are non-negative integers
 * separated by spaces; blank lines are skipped. An .arff file is read through Weka, every
 * attribute=value of an instance being one item, numbered in order of first appearance.
 */
public class PlainTransactionDB implements TransactionDBInterface {
	protected final List<PlainTransaction> transactions = new ArrayList<PlainTransaction>();
	protected final PlainItemDB itemDB = newItemDB();
	/** Item ids of the attribute=value pairs read from .arff files. */
	private final Map<String, Integer> attributeValueIds = new HashMap<String, Integer>();

	/** Reads the file; an I/O error is thrown as a {@link CheckedExceptionWrapper}. */
	public PlainTransactionDB(String fileName) {
		load(fileName);
	}

	protected PlainTransactionDB() {
	}

	protected PlainItemDB newItemDB() {
		return new PlainItemDB();
	}

	protected PlainTransaction newTransaction(int tid) {
		return new PlainTransaction(tid);
	}

	/** Appends the transactions of the file to this database. */
	protected void load(String fileName) {
		try {
			if (fileName.endsWith(".arff")) {
				loadArff(fileName);
				return;
			}
			BufferedReader r = new BufferedReader(new FileReader(fileName));
			String line;
			while ((line = r.readLine()) != null) {
				if (!line.trim().isEmpty())
					addTransaction(parse(line));
			}
			r.close();
		} catch (IOException e) {
			throw new CheckedExceptionWrapper(e);
		}
	}

	private void loadArff(String fileName) throws IOException {
		ArffLoader loader = new ArffLoader();
		loader.setFile(new File(fileName));
		Instances data = loader.getDataSet();
		for (Instance instance : data) {
			List<Integer> ids = new ArrayList<Integer>();
			for (int a = 0; a < instance.numAttributes(); a++) {
				if (instance.isMissing(a))
					continue;
				String attributeValue = data.attribute(a).name() + "=" + instance.toString(a);
				if (!attributeValueIds.containsKey(attributeValue))
					attributeValueIds.put(attributeValue, attributeValueIds.size());
				ids.add(attributeValueIds.get(attributeValue));
			}
			addTransaction(ids);
		}
	}

	/** The integer tokens of a line. */
	protected static List<Integer> parse(String line) {
		List<Integer> ids = new ArrayList<Integer>();
		for (String token : line.trim().split("\\s+"))
			ids.add(Integer.parseInt(token));
		return ids;
	}

	/** Appends a transaction holding the items with these ids; its TID is its position. */
	protected void addTransaction(List<Integer> itemIds) {
		PlainTransaction t = newTransaction(transactions.size());
		for (int id : itemIds)
			t.add(itemDB.get(id));
		transactions.add(t);
	}

	@Override
	public List<PlainTransaction> getTransactions() {
		return transactions;
	}

	@Override
	public PlainItemDB getItemDB() {
		return itemDB;
	}

	/** The item set of the items with these ids. */
	public PlainItemSet getItemSet(List<Integer> itemIds) {
		PlainItemSet set = new PlainItemSet();
		for (int id : itemIds)
			set.add(itemDB.get(id));
		return set;
	}

	/** ||D||, the sum of the transaction sizes. */
	public int getFullSize() {
		int size = 0;
		for (PlainTransaction t : transactions)
			size += t.size();
		return size;
	}

	/** Whether all transactions have the same size. */
	public boolean isRectangular() {
		for (PlainTransaction t : transactions) {
			if (t.size() != transactions.get(0).size())
				return false;
		}
		return true;
	}
}
