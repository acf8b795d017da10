/*
 * Chooses the starting state for sampling over pairs made of one positive and one negative
 * transaction of a labeled weighted database. It scans every such pair and keeps the one with the
 * highest base-object weight. The constructors pass the database and a next-state proposer to
 * LabeledSquaredDistribution, and the one-argument form supplies a uniform proposer. getHardJupp
 * builds its State on the first call and caches it in a field.
 */
package cftp.sampling.distribution.old;

import cftp.sampling.NextStateProposer;
import cftp.sampling.UniformNextStateProposer;
import cftp.sampling.distribution.DistributionTester;
import cftp.sampling.distribution.LabeledOrderedBaseObject;
import cftp.sampling.distribution.LabeledSquaredDistribution;
import cftp.sampling.distribution.OrderedBaseObject;
import cftp.sampling.distribution.State;

import mime.mining.TidList;
import mime.plain.PlainItem;
import mime.plain.PlainItemSet;
import mime.plain.weighting.old.PosNegWeightedTransactionDb;

public class DisciminativitySquaredDistribution extends LabeledSquaredDistribution {
    /**
     * Null until getHardJupp first runs, then returned unchanged by every later call, so the pair
     * scan happens at most once per instance.
     */
    private State startingState;

    public DisciminativitySquaredDistribution(PosNegWeightedTransactionDb posNegDB,
                                              NextStateProposer nextStateProposer,
                                              boolean initilializeCumulatedWeights) {
        super(posNegDB, nextStateProposer, initilializeCumulatedWeights);
    }

    public DisciminativitySquaredDistribution(PosNegWeightedTransactionDb posNegDB,
                                              NextStateProposer nextStateProposer) {
        super(posNegDB, nextStateProposer);
    }

    public DisciminativitySquaredDistribution(PosNegWeightedTransactionDb posNegDB) {
        this(posNegDB, new UniformNextStateProposer());
    }

    @Override
    public State getHardJupp() {
        if (startingState == null) {
            // The scan starts from the pair (0, 0); if either transaction list is empty the loops
            // never run and that pair becomes the state.
            OrderedBaseObject baseObject = new LabeledOrderedBaseObject(new int[2]);

            int endI = posNegDB.getTransactionsPos().size();
            int endJ = posNegDB.getTransactionsNeg().size();

            for (int i = 0 ; i < endI; i++) {
                for (int j = 0 ; j < endJ; j++) {
                    OrderedBaseObject candidate;

                    // Strict less-than keeps the earliest pair on ties: if (0, 0) and (2, 1) share
                    // the top weight, (0, 0) stays. The assignment inside the condition lets one
                    // object serve for both the comparison and the replacement.
                    if (baseObjectWeight(baseObject) <
                            baseObjectWeight(candidate = new LabeledOrderedBaseObject(new int[] { i, j }))) {
                        baseObject = candidate;
                    }
                }
            }
            // The winning object's weight is computed once more and stored with it, so the State
            // carries both.
            startingState = new State(baseObjectWeight(baseObject), baseObject);
        }
        return startingState;
    }

    @Override
    public double baseObjectWeight(OrderedBaseObject baseObject) {
        return 0;
    }

    @Override
    public PlainItemSet drawSubSet(OrderedBaseObject baseObject) {
        return null;
    }

    @Override
    public double getWeightInDistribution(PlainItem item) {
        return 0;
    }

    @Override
    public double getWeightInDistribution(TidList transaction) {
        return 0;
    }

    @Override
    public DistributionTester getDistributionTester() {
        return null;
    }

    @Override
    protected double computeNormalizationFactor() {
        return 0;
    }
}
