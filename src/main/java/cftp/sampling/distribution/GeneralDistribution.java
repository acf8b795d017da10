package cftp.sampling.distribution;

import cftp.sampling.CouplingFromThePast;
import cftp.sampling.ImpossibleToSampleException;
import cftp.sampling.MetropolisHastingsAlgorithm;
import cftp.sampling.NextStateProposer;

import edu.caltetra.consapt.GeneralDistributionTester;
import edu.caltetra.consapt.sampling.DataPortion;
import edu.caltetra.consapt.sampling.DistributionFactor;
import edu.caltetra.consapt.sampling.SequentialSubsetSampler;
import edu.caltetra.consapt.sampling.cftp.tool.DoublingBlockSizeComputer;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mime.mining.ResultDataStructure;
import mime.mining.TidList;
import mime.plain.DatabaseFactory;
import mime.plain.PlainItem;
import mime.plain.PlainItemSet;
import mime.plain.PlainTransaction;
import mime.plain.weighting.PosNegDbInterface;
import mime.plain.weighting.Utils;

/**
 * Samples patterns X of at least two items with weight star(X) times, for each q-function, the
 * number of transactions of its portion that hold X (POSITIVE) or do not (NEGATIVE). star(X) is
 * the product (MULTIPLICATIVE) or sum (ADDITIVE) of the items' biases. A base object holds one
 * transaction of each q-function's portion, its index f the position in the portion of q-function
 * f; it weighs the star weight of the patterns shared by its positive transactions and held by
 * none of its negative ones.
 */
public class GeneralDistribution extends StateSpaceSamplingDistribution {

	/**
	 * How the singleton weights of a pattern's items combine into its star weight.
	 */
	public static enum StarOperation {MULTIPLICATIVE, ADDITIVE}

	/**
	 * Whether a factor counts the transactions of its portion that hold a pattern (POSITIVE) or
	 * those that do not (NEGATIVE).
	 */
	public static enum SupportMeasure {POSITIVE, NEGATIVE}

	/**
	 * Draws index f from the portion of q-function f: a transaction of a positive portion in
	 * proportion to the k-th root of its own patterns' weight (k positive q-functions), one of a
	 * negative portion uniformly. The patterns a tuple shares weigh at most the geometric mean of
	 * these, so the ratio of target to proposal is at most 1.
	 */
	private static class PortionProposer extends NextStateProposer {

		@Override
		public State nextState(Random random) {
			double[][] cumulated = ((GeneralDistribution) distribution).cumulatedProposalWeights;
			int[] indices = new int[cumulated.length];
			for (int f = 0; f < indices.length; f++) {
				double[] c = cumulated[f];
				indices[f] = mime.tool.Utils.logIndexSearch(c, c[c.length - 1] * (1 - random.nextDouble()));
			}
			return createState(indices);
		}

		@Override
		public double getPotential(State stateFrom, State stateTo) {
			double[][] weights = ((GeneralDistribution) distribution).proposalWeights;
			int[] from = stateFrom.getBaseObject().getIndices();
			int[] to = stateTo.getBaseObject().getIndices();
			double potential = 1;
			for (int f = 0; f < weights.length; f++)
				potential *= weights[f][from[f]] / weights[f][to[f]];
			return potential;
		}

		@Override
		public boolean isSparse() {
			return false;
		}

		@Override
		public boolean isUniform() {
			return false;
		}
	}

	private final List<DistributionFactor> qFunctions = new ArrayList<DistributionFactor>();

	private StarOperation starOperation = StarOperation.MULTIPLICATIVE;

	private double defaultBias = 1;

	private final Map<Integer, Double> biases = new HashMap<Integer, Double>();

	private SequentialSubsetSampler subsetSampler;

	private TidList allItems;

	private double[][] proposalWeights;

	private double[][] cumulatedProposalWeights;

	private State hardJupp;

	/**
	 * Drawn base objects whose positive transactions share no item.
	 */
	private int emptyIntersections = 0;

	public GeneralDistribution(PosNegDbInterface db) {
		super(db, new PortionProposer());
	}

	public void addQFunction(DataPortion dataPortion, SupportMeasure supportMeasure) {
		qFunctions.add(new DistributionFactor(dataPortion, supportMeasure));
	}

	public void setStarOperation(StarOperation starOperation) {
		this.starOperation = starOperation;
	}

	/**
	 * The bias of the items without one of their own; 1 unless set.
	 */
	public void setDefaultBias(double defaultBias) {
		this.defaultBias = defaultBias;
	}

	public void addBias(int item, double bias) {
		biases.put(item, bias);
	}

	public void addBiases(Map<Integer, Double> biases) {
		this.biases.putAll(biases);
	}

	/**
	 * Prepares the proposal and the hard jupp; call it once the q-functions and biases are set.
	 *
	 * @throws ImpossibleToSampleException if a portion is empty or no transaction of a positive
	 * portion holds a pattern of two items
	 */
	public void initializeForCFTP() throws ImpossibleToSampleException {
		subsetSampler = new SequentialSubsetSampler(db.getItemDB(), starOperation, defaultBias, 2);
		subsetSampler.addSingletonWeights(biases);
		allItems = new TidList();
		for (PlainItem item : db.getItemDB())
			allItems.set(item.getId());
		int k = 0;
		for (DistributionFactor qFunction : qFunctions)
			k += qFunction.getSupportMeasure() == SupportMeasure.POSITIVE ? 1 : 0;
		proposalWeights = new double[qFunctions.size()][];
		cumulatedProposalWeights = new double[qFunctions.size()][];
		int[] indices = new int[qFunctions.size()];
		double bound = k == 0 ? getWeightInDistribution(allItems) : 1;
		for (int f = 0; f < indices.length; f++) {
			List<PlainTransaction> portion = qFunctions.get(f).getDataPortion().getTransactions();
			boolean positive = qFunctions.get(f).getSupportMeasure() == SupportMeasure.POSITIVE;
			proposalWeights[f] = new double[portion.size()];
			cumulatedProposalWeights[f] = new double[portion.size()];
			double sum = 0;
			for (int i = 0; i < portion.size(); i++) {
				proposalWeights[f][i] = positive ? Math.pow(getWeightInDistribution(portion.get(i).getItemsAsBitSet()), 1d / k) : 1;
				cumulatedProposalWeights[f][i] = (sum += proposalWeights[f][i]);
				if (proposalWeights[f][i] > proposalWeights[f][indices[f]])
					indices[f] = i;
			}
			if (sum <= 0)
				throw new ImpossibleToSampleException((portion.isEmpty() ? "Empty portion: " : "No pattern of two or more items in the portion of ") + qFunctions.get(f));
			if (positive)
				bound *= proposalWeights[f][indices[f]];
		}
		// Not a state of the chain: its weight over its proposal weight bounds every state's.
		hardJupp = new State(bound, nextStateProposer.createBaseObject(indices));
	}

	@Override
	public State getHardJupp() {
		return hardJupp;
	}

	@Override
	public int cardinality() {
		return qFunctions.size();
	}

	@Override
	public double getWeightInDistribution(PlainItem item) {
		return biases.getOrDefault(item.getId(), defaultBias);
	}

	/**
	 * The summed star weight of the patterns of at least two of these items.
	 */
	@Override
	public double getWeightInDistribution(TidList items) {
		double[] weights = getSingletonWeightsInDistribution(items);
		if (starOperation == StarOperation.MULTIPLICATIVE)
			return Utils.getMultSubSetWeightNoSingletons(weights);
		// Each item is in 2^(n-1) - 1 of the patterns.
		double sum = 0;
		for (double weight : weights)
			sum += weight;
		return sum * (Math.pow(2, weights.length - 1) - 1);
	}

	/**
	 * The weight of the patterns of the positive transactions' shared items that no negative
	 * transaction holds, by inclusion-exclusion over the negative transactions.
	 */
	@Override
	public double baseObjectWeight(OrderedBaseObject baseObject) {
		TidList shared = new TidList(allItems);
		List<TidList> negatives = new ArrayList<TidList>();
		for (PlainTransaction transaction : getTransactions(baseObject, SupportMeasure.POSITIVE))
			shared.and(transaction.getItemsAsBitSet());
		if (shared.isEmpty())
			emptyIntersections++;
		for (PlainTransaction transaction : getTransactions(baseObject, SupportMeasure.NEGATIVE)) {
			// Exactly 0 when a negative transaction holds all shared items, whatever the rounding.
			TidList rest = new TidList(shared);
			rest.andNot(transaction.getItemsAsBitSet());
			if (rest.isEmpty())
				return 0;
			negatives.add(transaction.getItemsAsBitSet());
		}
		double weight = 0;
		for (int s = 0; s < 1 << negatives.size(); s++) {
			TidList items = new TidList(shared);
			for (int g = 0; g < negatives.size(); g++) {
				if ((s >> g & 1) == 1)
					items.and(negatives.get(g));
			}
			weight += Integer.bitCount(s) % 2 == 0 ? getWeightInDistribution(items) : -getWeightInDistribution(items);
		}
		return weight;
	}

	/**
	 * A pattern of the positive transactions' shared items by its star weight, drawn again until
	 * no negative transaction holds it.
	 */
	@Override
	public PlainItemSet drawSubSet(OrderedBaseObject baseObject) {
		subsetSampler.setContext(getTransactions(baseObject, SupportMeasure.POSITIVE));
		List<PlainTransaction> negatives = getTransactions(baseObject, SupportMeasure.NEGATIVE);
		PlainItemSet set;
		do
			set = subsetSampler.getNext();
		while (isHeld(set, negatives));
		return set;
	}

	private static boolean isHeld(PlainItemSet set, List<PlainTransaction> transactions) {
		for (PlainTransaction transaction : transactions) {
			boolean holds = true;
			for (PlainItem item : set)
				holds &= transaction.getItemsAsBitSet().get(item.getId());
			if (holds)
				return true;
		}
		return false;
	}

	/**
	 * The weights agree with this distribution's on the patterns of two or more items, the only
	 * ones it draws.
	 */
	@Override
	public DistributionTester getDistributionTester() {
		List<Map<PlainTransaction, Double>> transactionWeights = new ArrayList<Map<PlainTransaction, Double>>();
		for (DistributionFactor qFunction : qFunctions) {
			Map<PlainTransaction, Double> ones = new HashMap<PlainTransaction, Double>();
			for (PlainTransaction transaction : qFunction.getDataPortion().getTransactions())
				ones.put(transaction, 1d);
			transactionWeights.add(ones);
		}
		return new GeneralDistributionTester(db, starOperation, defaultBias, biases, qFunctions, transactionWeights);
	}

	/**
	 * The base object's transactions of the q-functions with this support measure.
	 */
	private List<PlainTransaction> getTransactions(OrderedBaseObject baseObject, SupportMeasure supportMeasure) {
		List<PlainTransaction> result = new ArrayList<PlainTransaction>();
		for (int f = 0; f < qFunctions.size(); f++) {
			if (qFunctions.get(f).getSupportMeasure() == supportMeasure)
				result.add(qFunctions.get(f).getDataPortion().getTransactions().get(baseObject.getIndices()[f]));
		}
		return result;
	}

	/**
	 * Samples by the cftp.config of the working directory (RunningExperiments.CFTPMiner writes
	 * it): filename (a labeled file), samples, bias, star, labels, a qfunction=portion/measure line
	 * per q-function (portion all, positive or negative), output, and optionally logging. Each
	 * pattern is written to the output as it is drawn, and the log's first line is kept at the
	 * number of drawn base objects whose positive transactions share no item.
	 */
	public static void main(String[] args) throws IOException, ImpossibleToSampleException {
		Map<String, String> config = new HashMap<String, String>();
		List<String[]> qFunctions = new ArrayList<String[]>();
		BufferedReader reader = new BufferedReader(new FileReader("cftp.config"));
		for (String line; (line = reader.readLine()) != null;) {
			String[] pair = line.trim().split("=", 2);
			if (pair[0].equals("qfunction"))
				qFunctions.add(pair[1].trim().split("/"));
			else if (pair.length == 2)
				config.put(pair[0], pair[1].trim());
		}
		reader.close();
		PosNegDbInterface db = DatabaseFactory.loadLabeledDB(config.get("filename"), Boolean.parseBoolean(config.get("labels")));
		GeneralDistribution distribution = new GeneralDistribution(db);
		distribution.setDefaultBias(Double.parseDouble(config.get("bias")));
		distribution.setStarOperation(StarOperation.valueOf(config.get("star").toUpperCase()));
		for (String[] qFunction : qFunctions) {
			List<PlainTransaction> portion = qFunction[0].equals("all") ? db.getTransactions() : qFunction[0].equals("positive") ? db.getTransactionsPos() : db.getTransactionsNeg();
			distribution.addQFunction(new DataPortion(portion), SupportMeasure.valueOf(qFunction[1].toUpperCase()));
		}
		distribution.initializeForCFTP();
		CouplingFromThePast cftp = new CouplingFromThePast(new MetropolisHastingsAlgorithm(distribution), new DoublingBlockSizeComputer(), distribution);
		PrintStream output = new PrintStream(new FileOutputStream(config.get("output")), true);
		int samples = Integer.parseInt(config.get("samples"));
		// Opened once and overwritten from its start: the count only grows, so the first line
		// always holds the current count, also when the sampling is stopped.
		RandomAccessFile log = config.containsKey("logging") ? new RandomAccessFile(config.get("logging"), "rw") : null;
		for (int i = 0; i < samples; i++) {
			ResultDataStructure.PlainList sample = new ResultDataStructure.PlainList();
			cftp.runIndependentTrials(sample, 1);
			output.println(sample.getList().get(0));
			if (log != null) {
				log.seek(0);
				log.writeBytes(distribution.emptyIntersections + "\n");
			}
		}
		output.close();
		if (log != null)
			log.close();
	}
}
