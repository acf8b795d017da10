package mime.plain;

import java.io.FileNotFoundException;

import mime.plain.weighting.PosNegDbInterface;
import mime.plain.weighting.PosNegTransactionDb;
import mime.plain.weighting.WeightedTransactionDB;
import mime.plain.weighting.old.PosNegWeightedTransactionDb;
import mime.tool.Utils;

/**
 * Loads transaction databases; .arff files are read through Weka.
 */
public class DatabaseFactory {

	public static WeightedTransactionDB loadTransactionsDB(String fileName) throws FileNotFoundException {
		checkExists(fileName);
		return new WeightedTransactionDB(fileName);
	}

	/** A labeled file; the class of its first line is positive. */
	public static PosNegDbInterface loadLabeledDB(String labeledFile) throws FileNotFoundException {
		return loadLabeledDB(labeledFile, false);
	}

	/** A labeled file; with labels each label also stays an item of its transaction. */
	public static PosNegDbInterface loadLabeledDB(String labeledFile, boolean labels) throws FileNotFoundException {
		checkExists(labeledFile);
		return new PosNegTransactionDb(labeledFile, labels);
	}

	/** A file of positive and a file of negative transactions. */
	public static PosNegDbInterface loadLabeledDB(String posFile, String negFile) throws FileNotFoundException {
		checkExists(posFile);
		checkExists(negFile);
		return new PosNegWeightedTransactionDb(posFile, negFile);
	}

	private static void checkExists(String fileName) throws FileNotFoundException {
		if (!Utils.checkFileExists(fileName))
			throw new FileNotFoundException(fileName);
	}
}
