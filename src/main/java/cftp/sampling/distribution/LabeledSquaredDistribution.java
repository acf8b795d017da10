package cftp.sampling.distribution;

import cftp.sampling.NextStateProposer;
import cftp.sampling.UniformNextStateProposer;

import java.util.ArrayList;
import java.util.List;

import mime.mining.TidList;
import mime.plain.PlainItem;
import mime.plain.PlainItemSet;
import mime.plain.PlainTransaction;
import mime.plain.weighting.PosNegDbInterface;
import mime.plain.weighting.Utils;

/**
 * A distribution over patterns of a positive and a negative part. A base object holds
 * cardinality indices into all transactions, then cardinalityPos into the positive and
 * cardinalityNeg into the negative ones; it stands for the patterns of at least two items that
 * its all- and positive-part transactions share and none of its negative-part transactions holds.
 * A pattern's weight is thus supp^cardinality * suppPos^cardinalityPos * (|N| -
 * suppNeg)^cardinalityNeg.
 */
public abstract class LabeledSquaredDistribution extends StateSpaceSamplingDistribution {

	/**
	 * Gives the supports a labeled measure is made of.
	 */
	public abstract static class LabeledTester extends DistributionTester {

		protected final PosNegDbInterface posNegDB;

		public LabeledTester(PosNegDbInterface posNegDB) {
			super(posNegDB);
			this.posNegDB = posNegDB;
		}

		protected double supp(PlainItemSet itemSet) {
			return posNegDB.getCompleteDbItemSet(itemSet).getTIDs().cardinality();
		}

		protected double suppPos(PlainItemSet itemSet) {
			return posNegDB.getPosItemSet(itemSet).getTIDs().cardinality();
		}

		protected double suppNeg(PlainItemSet itemSet) {
			return posNegDB.getNegItemSet(itemSet).getTIDs().cardinality();
		}

		/**
		 * |N| - suppNeg: the negative transactions not holding the pattern.
		 */
		protected double notSuppNeg(PlainItemSet itemSet) {
			return posNegDB.getTransactionsNeg().size() - suppNeg(itemSet);
		}
	}

	protected final PosNegDbInterface posNegDB;

	public final int cardinality;

	public final int cardinalityPos;

	public final int cardinalityNeg;

	private State hardJupp;

	/**
	 * Base objects of one positive and one negative index.
	 */
	public LabeledSquaredDistribution(PosNegDbInterface posNegDB, NextStateProposer nextStateProposer, boolean initializeCumulatedWeights) {
		this(posNegDB, nextStateProposer, 0, 1, 1, initializeCumulatedWeights);
	}

	public LabeledSquaredDistribution(PosNegDbInterface posNegDB, NextStateProposer nextStateProposer) {
		this(posNegDB, nextStateProposer, false);
	}

	protected LabeledSquaredDistribution(PosNegDbInterface posNegDB, NextStateProposer nextStateProposer, int cardinality, int cardinalityPos, int cardinalityNeg, boolean initializeCumulatedWeights) {
		// the proposer reads the parts, so it is bound only once they are known
		super(posNegDB, new UniformNextStateProposer());
		this.posNegDB = posNegDB;
		this.cardinality = cardinality;
		this.cardinalityPos = cardinalityPos;
		this.cardinalityNeg = cardinalityNeg;
		setNextStateProposer(nextStateProposer);
		if (initializeCumulatedWeights) {
			initializeBaseObjects();
			computeCumulatedWeights();
		}
	}

	@Override
	public void setNextStateProposer(NextStateProposer nextStateProposer) {
		hardJupp = null;
		super.setNextStateProposer(nextStateProposer);
	}

	@Override
	public int cardinality() {
		return cardinality + cardinalityPos + cardinalityNeg;
	}

	/**
	 * The part of a position of a base object: 0 all, 1 positive, 2 negative.
	 */
	public int partOf(int position) {
		return position < cardinality ? 0 : position < cardinality + cardinalityPos ? 1 : 2;
	}

	/**
	 * The transactions the indices of a part point into: 0 all, 1 the positive, 2 the negative
	 * ones. The patterns lie in the transactions of parts 0 and 1 and outside those of part 2.
	 */
	public List<PlainTransaction> getPart(int part) {
		return part == 0 ? transactions : part == 1 ? posNegDB.getTransactionsPos() : posNegDB.getTransactionsNeg();
	}

	private TidList items(int[] indices, int position) {
		return getPart(partOf(position)).get(indices[position]).getItemsAsBitSet();
	}

	/**
	 * The items shared by the all- and positive-part transactions.
	 */
	private TidList sharedItems(int[] indices) {
		TidList shared = new TidList(items(indices, 0));
		for (int position = 1; position < cardinality + cardinalityPos; position++)
			shared.and(items(indices, position));
		return shared;
	}

	@Override
	public double getWeightInDistribution(PlainItem item) {
		return 1;
	}

	@Override
	public double getWeightInDistribution(TidList transaction) {
		// number of subsets with at least two items
		double size = transaction.cardinality();
		return Math.pow(2, size) - size - 1;
	}

	/**
	 * The weight of the shared patterns held by no negative-part transaction, by
	 * inclusion-exclusion over the sets of negative-part transactions that hold them.
	 */
	@Override
	public double baseObjectWeight(OrderedBaseObject baseObject) {
		int[] indices = baseObject.getIndices();
		TidList shared = sharedItems(indices);
		double weight = 0;
		for (int negatives = 0; negatives < 1 << cardinalityNeg; negatives++) {
			TidList held = new TidList(shared);
			for (int j = 0; j < cardinalityNeg; j++)
				if ((negatives >> j & 1) == 1)
					held.and(items(indices, cardinality + cardinalityPos + j));
			weight += (Integer.bitCount(negatives) % 2 == 0 ? 1 : -1) * getWeightInDistribution(held);
		}
		return weight;
	}

	/**
	 * A uniform pattern of the shared items, drawn again while a negative-part transaction holds
	 * it: uniform over the patterns baseObjectWeight counts.
	 */
	@Override
	public PlainItemSet drawSubSet(OrderedBaseObject baseObject) {
		int[] indices = baseObject.getIndices();
		TidList shared = sharedItems(indices);
		PlainItemSet itemSet;
		do
			itemSet = Utils.drawUniformSubSetNoSingletons(db.getItemDB(), shared);
		while (heldByNegative(itemSet, indices));
		return itemSet;
	}

	private boolean heldByNegative(PlainItemSet itemSet, int[] indices) {
		for (int position = cardinality + cardinalityPos; position < indices.length; position++) {
			boolean held = true;
			for (PlainItem item : itemSet)
				held &= items(indices, position).get(item.getId());
			if (held)
				return true;
		}
		return false;
	}

	/**
	 * Every base object: each index over the transactions of its part.
	 */
	private List<OrderedBaseObject> enumerateBaseObjects() {
		List<OrderedBaseObject> result = new ArrayList<OrderedBaseObject>();
		int[] indices = new int[cardinality()];
		while (true) {
			result.add(new LabeledOrderedBaseObject(indices.clone()));
			int j = indices.length - 1;
			while (j >= 0 && indices[j] == getPart(partOf(j)).size() - 1)
				indices[j--] = 0;
			if (j < 0)
				return result;
			indices[j]++;
		}
	}

	@Override
	protected void initializeBaseObjects() {
		baseObjects = enumerateBaseObjects().toArray(new OrderedBaseObject[0]);
	}

	@Override
	protected double computeNormalizationFactor() {
		double normalizationFactor = 0;
		for (OrderedBaseObject baseObject : enumerateBaseObjects())
			normalizationFactor += baseObjectWeight(baseObject);
		return normalizationFactor;
	}

	/**
	 * A state whose ratio of target to proposal weight bounds that of every state. A state's
	 * weight is at most w(t) = 2^|t| - |t| - 1 of each of its all- and positive-part transactions
	 * t. Under a uniform proposer the bound is thus the least, over those positions, of the
	 * largest w(t) of the part. The weight-based labeled proposer proposes these positions by w(t)
	 * and the negative ones uniformly, so a ratio is at most min w / prod w, which is largest with
	 * the lightest transaction (w(t) > 0) of its part at each position: the state returned.
	 */
	@Override
	public State getHardJupp() {
		if (hardJupp == null) {
			boolean uniform = nextStateProposer.isUniform();
			int[] indices = new int[cardinality()];
			double weight = Double.MAX_VALUE;
			for (int position = 0; position < cardinality + cardinalityPos; position++) {
				List<PlainTransaction> part = getPart(partOf(position));
				double best = uniform ? 0 : Double.MAX_VALUE;
				for (int i = 0; i < part.size(); i++) {
					double w = getWeightInDistribution(part.get(i).getItemsAsBitSet());
					if (w > 0 && (uniform ? w > best : w < best)) {
						best = w;
						indices[position] = i;
					}
				}
				weight = Math.min(weight, best);
			}
			hardJupp = new State(weight, new LabeledOrderedBaseObject(indices));
		}
		return hardJupp;
	}
}
