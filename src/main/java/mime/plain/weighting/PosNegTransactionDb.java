package mime.plain.weighting;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mime.exceptions.CheckedExceptionWrapper;
import mime.plain.weighting.old.PosNegWeightedTransactionDb;

/**
 * A positive/negative database read from one labeled file: the first token of each line is the
 * class label, the class of the first line is positive and every other label negative.
 */
public class PosNegTransactionDb extends PosNegWeightedTransactionDb {

	public PosNegTransactionDb(String labeledFile) {
		this(labeledFile, false);
	}

	/**
	 * @param labels whether each label also stays an item of its transaction.
	 */
	public PosNegTransactionDb(String labeledFile, boolean labels) {
		List<List<Integer>> pos = new ArrayList<List<Integer>>();
		List<List<Integer>> neg = new ArrayList<List<Integer>>();
		try {
			BufferedReader r = new BufferedReader(new FileReader(labeledFile));
			Integer posClass = null;
			String line;
			while ((line = r.readLine()) != null) {
				if (line.trim().isEmpty())
					continue;
				List<Integer> items = parse(line);
				if (posClass == null)
					posClass = items.get(0);
				(posClass.equals(items.get(0)) ? pos : neg).add(labels ? items : items.subList(1, items.size()));
			}
			r.close();
		} catch (IOException e) {
			throw new CheckedExceptionWrapper(e);
		}
		for (List<Integer> items : pos)
			addTransaction(items);
		for (List<Integer> items : neg)
			addTransaction(items);
		split(pos.size());
	}
}
