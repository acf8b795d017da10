/*
 * Scores a collection of item sets against a database of positive and negative transactions. Sets
 * are read from a sets file, with singletons optionally dropped, and sorted by decreasing
 * information gain. Each set's gain is then weighted by its smallest Jaccard dissimilarity to the
 * higher-ranked sets, and the weighted gains are summed. A set that overlaps heavily with a better
 * one therefore adds little to the score.
 */
package cftp.sampling;

import cftp.measure.BinaryInformationGain;
import cftp.measure.JaccardDissimilarity;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import mime.plain.PlainItemSet;
import mime.plain.weighting.old.PosNegWeightedTransactionDb;
import mime.tool.SetsFileReader;

public class CollectionIGScoreComputer {

	/**
	 * When true, sets of size one are dropped while reading. The flag is static, so it applies to
	 * every instance.
	 */
	public static boolean noSingletons = true;

	private final PosNegWeightedTransactionDb posNegDb;
	private final BinaryInformationGain ig;
	private final JaccardDissimilarity jd;

	public CollectionIGScoreComputer(PosNegWeightedTransactionDb posNegDb) {
		this.posNegDb = posNegDb;
		this.ig = new BinaryInformationGain(this.posNegDb);
		this.jd = new JaccardDissimilarity(this.posNegDb);
	}

	protected double getMinJaccardDissimilarity(PlainItemSet itemSet, LinkedList<PlainItemSet> itemSets) {
		// Starting at 1.0 means an empty list, as for the top-ranked set, gives full weight.
		double minJaccard = 1.0;
		for (PlainItemSet is : itemSets) {
			double dissimilarity;
			if ((dissimilarity = this.jd.evaluate(itemSet, is)) < minJaccard) {
				minJaccard = dissimilarity;
			}
		}
		return minJaccard;
	}

	private double computeScore(LinkedList<PlainItemSet> itemSets) {
		double score = 0.0;
		while (itemSets.size() > 0) {
			// Taking from the tail of the descending list compares each set only with sets ranked
			// above it, and empties the list. For example, gains 0.5 and 0.3 with dissimilarity
			// 0.4 between them give 0.3*0.4 + 0.5*1.0 = 0.62.
			PlainItemSet itemSet = itemSets.removeLast();

			double ig = this.ig.evaluate(itemSet);
			double jac = getMinJaccardDissimilarity(itemSet, itemSets);
			score += ig * jac;
			if (Double.isNaN(score)) {
				System.err.println("Collection Information Gain Score is NaN! This may never happen!");
			}
		}
		return score;
	}

	public double computeScore(String setsFileName) {
		SetsFileReader reader = new SetsFileReader(setsFileName);
		LinkedList<PlainItemSet> itemSets = new LinkedList<PlainItemSet>();
		List<Integer> set;
		while ((set = reader.readNext()) != null) {
			// Keeps a set when it has more than one item, or when singletons are allowed.
			if ((noSingletons && set.size() > 1) || !noSingletons) {
				itemSets.add(this.posNegDb.getItemSet(set));
			}
		}
		// Sorts in descending order of gain; the gain is recomputed for each comparison.
		Collections.sort(itemSets, new Comparator<PlainItemSet>() {

			@Override
			public int compare(PlainItemSet itemSet1, PlainItemSet itemSet2) {
				return Double.valueOf(CollectionIGScoreComputer.this.ig.evaluate(itemSet2)).compareTo(
						Double.valueOf(CollectionIGScoreComputer.this.ig.evaluate(itemSet1)));
			}
		});
		return computeScore(itemSets);
	}

	public static void main(String[] args) {
		String dataset = "anneal";
		args = new String[] { ExperimentConstants.pathToDataSets + File.separator + dataset + File.separator + dataset
				+ ".pos",
				ExperimentConstants.pathToDataSets + File.separator + dataset + File.separator + dataset + ".neg",
				"mineresults" + File.separator + "annealnolab-topk-s372000.txt" };
		if (args.length != 3) {
			System.out.println("Please specify: [filenamepos] [filenameneg] [setsfile]");
			return;
		}
		String fileNamePos = args[0];
		String fileNameNeg = args[1];

		String setsFileName = args[2];
		PosNegWeightedTransactionDb posNegDb = new PosNegWeightedTransactionDb(fileNamePos, fileNameNeg);
		CollectionIGScoreComputer c = new CollectionIGScoreComputer(posNegDb);

		System.out.println("Score " + c.computeScore(setsFileName));
	}

}
