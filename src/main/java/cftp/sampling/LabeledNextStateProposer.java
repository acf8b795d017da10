package cftp.sampling;

import cftp.sampling.distribution.LabeledOrderedBaseObject;
import cftp.sampling.distribution.LabeledSquaredDistribution;
import cftp.sampling.distribution.OrderedBaseObject;
import cftp.sampling.distribution.StateSpaceSamplingDistribution;

/**
 * Proposes base objects of a labeled distribution: cardinality indices into all transactions,
 * then cardinalityPos into the positive and cardinalityNeg into the negative ones.
 */
public abstract class LabeledNextStateProposer extends NextStateProposer {

	protected LabeledSquaredDistribution labeledDistribution;

	protected int cardinality;

	protected int cardinalityPos;

	protected int cardinalityNeg;

	protected int totalCardinality;

	/**
	 * The numbers of transactions the indices of each part point into.
	 */
	protected int transactionsSize;

	protected int transactionsSizePos;

	protected int transactionsSizeNeg;

	@Override
	public void setDistribution(StateSpaceSamplingDistribution distribution) {
		super.setDistribution(distribution);
		labeledDistribution = (LabeledSquaredDistribution) distribution;
		cardinality = labeledDistribution.cardinality;
		cardinalityPos = labeledDistribution.cardinalityPos;
		cardinalityNeg = labeledDistribution.cardinalityNeg;
		totalCardinality = labeledDistribution.cardinality();
		transactionsSize = labeledDistribution.getPart(0).size();
		transactionsSizePos = labeledDistribution.getPart(1).size();
		transactionsSizeNeg = labeledDistribution.getPart(2).size();
	}

	@Override
	public OrderedBaseObject createBaseObject(int[] indices) {
		return new LabeledOrderedBaseObject(indices);
	}
}
