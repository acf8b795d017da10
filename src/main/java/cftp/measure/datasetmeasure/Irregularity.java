/*
 * Measures how uneven transaction lengths are in a weighted transaction database, as the summed
 * absolute deviation of each transaction's size from the mean size.
 */
package cftp.measure.datasetmeasure;

import cftp.sampling.ExperimentConstants;

import mime.plain.PlainTransaction;
import mime.plain.weighting.WeightedTransactionDB;

public class Irregularity {

	public static double evaluate(WeightedTransactionDB db) {
		double irregularity = 0.0;
		double average = 0.0;
		for (PlainTransaction transaction : db.getTransactions()) {
			average += transaction.size();
		}
		average /= db.getTransactions().size();

		// Sizes 2, 4 and 6 give mean 4 and a result of 2 + 0 + 2 = 4; the sum is not divided by
		// the count.
		for (PlainTransaction transaction : db.getTransactions()) {
			irregularity += Math.abs(average - transaction.size());
		}

		return irregularity;

	}

	public static void main(String[] args) {
		String dataSetFileName = ExperimentConstants.pathToDataSets + "\\icdmabstracts\\icdmabstracts.dat";
		WeightedTransactionDB db = new WeightedTransactionDB(dataSetFileName);
		System.out.println(evaluate(db));
	}

}
