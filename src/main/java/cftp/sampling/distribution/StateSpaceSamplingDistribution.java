package cftp.sampling.distribution;

import cftp.sampling.NextStateProposer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mime.mining.TidList;
import mime.plain.PlainItem;
import mime.plain.PlainItemSet;
import mime.plain.PlainTransaction;
import mime.plain.TransactionDBInterface;
import mime.plain.weighting.Utils;

/**
 * A distribution over patterns sampled in two steps: a base object, a tuple of cardinality()
 * transaction indices, drawn in proportion to its weight, then a pattern of the transactions'
 * shared items drawn by drawSubSet. A pattern's weight is thus its own weight times its support
 * to the power cardinality().
 */
public abstract class StateSpaceSamplingDistribution implements TwoStepSamplingDistribution, StateSpaceProbabilityDistribution {

	protected final TransactionDBInterface db;

	protected final List<PlainTransaction> transactions;

	/**
	 * Filled only by the constructors that initialize the cumulated weights, for direct sampling.
	 */
	protected OrderedBaseObject[] baseObjects;

	protected NextStateProposer nextStateProposer;

	private double[] cumulatedWeights;

	private State hardJupp;

	public StateSpaceSamplingDistribution(TransactionDBInterface db, NextStateProposer nextStateProposer) {
		this.db = db;
		this.transactions = db.getTransactions();
		setNextStateProposer(nextStateProposer);
	}

	public StateSpaceSamplingDistribution(TransactionDBInterface db, NextStateProposer nextStateProposer, int numberOfBaseObjects) {
		this(db, nextStateProposer);
		this.baseObjects = new OrderedBaseObject[numberOfBaseObjects];
	}

	public void setNextStateProposer(NextStateProposer nextStateProposer) {
		this.nextStateProposer = nextStateProposer;
		this.hardJupp = null;
		nextStateProposer.setDistribution(this);
	}

	@Override
	public NextStateProposer getNextStateProposer() {
		return nextStateProposer;
	}

	@Override
	public TransactionDBInterface getDB() {
		return db;
	}

	/**
	 * The number of transaction indices in a base object.
	 */
	public abstract int cardinality();

	public abstract double getWeightInDistribution(PlainItem item);

	/**
	 * The summed weight of the patterns drawSubSet draws from these items.
	 */
	public abstract double getWeightInDistribution(TidList transaction);

	public abstract PlainItemSet drawSubSet(OrderedBaseObject baseObject);

	public abstract DistributionTester getDistributionTester();

	public boolean useProposal() {
		return false;
	}

	public double getWeightInProposal(PlainItem item) {
		return getWeightInDistribution(item);
	}

	public double getWeightInProposal(TidList transaction) {
		return getWeightInDistribution(transaction);
	}

	/**
	 * The weights of the items of the list, in the order of its set bits.
	 */
	public double[] getSingletonWeightsInDistribution(TidList transaction) {
		return getSingletonWeights(transaction, false);
	}

	public double[] getSingletonWeightsInProposal(TidList transaction) {
		return getSingletonWeights(transaction, true);
	}

	private double[] getSingletonWeights(TidList transaction, boolean proposal) {
		double[] weights = new double[transaction.cardinality()];
		int i = 0;
		for (int item = transaction.nextSetBit(0); item >= 0; item = transaction.nextSetBit(item + 1)) {
			PlainItem plainItem = db.getItemDB().get(item);
			weights[i++] = proposal ? getWeightInProposal(plainItem) : getWeightInDistribution(plainItem);
		}
		return weights;
	}

	/**
	 * The weight of the patterns shared by the base object's transactions. A sparse base object
	 * stands for every ordering of its indices, so its weight counts them.
	 */
	public double baseObjectWeight(OrderedBaseObject baseObject) {
		int[] indices = baseObject.getIndices();
		double weight = getWeightInDistribution(Utils.intersectAll(Utils.getTransactions(transactions, indices)));
		if (!nextStateProposer.isSparse())
			return weight;
		// k!/(m1!m2!...) orderings for runs of equal indices of lengths m1, m2, ...
		int run = 1;
		for (int i = 1; i < indices.length; i++) {
			run = indices[i] == indices[i - 1] ? run + 1 : 1;
			weight *= (i + 1) / (double) run;
		}
		return weight;
	}

	/**
	 * The number of base objects: non-decreasing tuples when the proposer is sparse, all tuples
	 * otherwise.
	 */
	public double numberOfBaseObjects() {
		int n = transactions.size();
		if (nextStateProposer.isSparse())
			return mime.tool.Utils.combination(n + cardinality() - 1, cardinality());
		return Math.pow(n, cardinality());
	}

	/**
	 * All base objects, in the order of baseObjects.
	 */
	private List<OrderedBaseObject> enumerateBaseObjects() {
		List<OrderedBaseObject> result = new ArrayList<OrderedBaseObject>();
		int n = transactions.size();
		int[] indices = new int[cardinality()];
		while (n > 0) {
			result.add(nextStateProposer.createBaseObject(indices.clone()));
			int j = indices.length - 1;
			while (j >= 0 && indices[j] == n - 1)
				j--;
			if (j < 0)
				break;
			indices[j]++;
			for (int l = j + 1; l < indices.length; l++)
				indices[l] = nextStateProposer.isSparse() ? indices[j] : 0;
		}
		return result;
	}

	protected void initializeBaseObjects() {
		baseObjects = enumerateBaseObjects().toArray(new OrderedBaseObject[0]);
	}

	protected double computeNormalizationFactor() {
		double normalizationFactor = 0;
		for (OrderedBaseObject baseObject : enumerateBaseObjects())
			normalizationFactor += baseObjectWeight(baseObject);
		return normalizationFactor;
	}

	/**
	 * Cumulated weights of baseObjects, normalized to end at 1.
	 */
	protected void computeCumulatedWeights() {
		double normalizationFactor = computeNormalizationFactor();
		cumulatedWeights = new double[baseObjects.length];
		double sum = 0;
		for (int i = 0; i < baseObjects.length; i++)
			cumulatedWeights[i] = (sum += baseObjectWeight(baseObjects[i])) / normalizationFactor;
	}

	/**
	 * Direct sampling: a base object by its cumulated weight, then a pattern from it.
	 */
	public List<PlainItemSet> drawSamples(int numberOfSamples) {
		List<PlainItemSet> samples = new ArrayList<PlainItemSet>(numberOfSamples);
		for (int i = 0; i < numberOfSamples; i++)
			samples.add(drawSample());
		return samples;
	}

	public void drawSamplesNoReturn(int numberOfSamples) {
		for (int i = 0; i < numberOfSamples; i++)
			drawSample();
	}

	private PlainItemSet drawSample() {
		double value = random.nextDouble() * cumulatedWeights[cumulatedWeights.length - 1];
		return drawSubSet(baseObjects[mime.tool.Utils.logIndexSearch(cumulatedWeights, value)]);
	}

	/**
	 * The state of the largest ratio of target to proposal weight. Weights grow with the shared
	 * items, so among the tuples of one index repeated lies the largest ratio for the uniform full
	 * and the weight-based proposer; a sparse tuple weighs at most cardinality()! times as much.
	 */
	@Override
	public State getHardJupp() {
		if (hardJupp == null) {
			State reference = null;
			double largest = 0;
			for (int i = 0; i < transactions.size(); i++) {
				int[] indices = new int[cardinality()];
				Arrays.fill(indices, i);
				OrderedBaseObject baseObject = nextStateProposer.createBaseObject(indices);
				State state = new State(baseObjectWeight(baseObject), baseObject);
				if (state.getWeight() <= 0)
					continue;
				if (reference == null)
					reference = state;
				double ratio = state.getWeight() * nextStateProposer.getPotential(reference, state);
				if (ratio > largest) {
					largest = ratio;
					hardJupp = state;
				}
			}
			if (nextStateProposer.isSparse())
				hardJupp = new State(hardJupp.getWeight() * factorial(cardinality()), hardJupp.getBaseObject());
		}
		return hardJupp;
	}

	private static double factorial(int n) {
		return n <= 1 ? 1 : n * factorial(n - 1);
	}
}
