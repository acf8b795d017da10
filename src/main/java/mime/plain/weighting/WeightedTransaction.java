package mime.plain.weighting;

import mime.plain.PlainTransaction;

/**
 * Class that represents a weighted transaction.
 */
public class WeightedTransaction extends PlainTransaction {
    /** transaction's weight. */
    private double weight = 1.0D;

    /**
     * Creates a weighted transaction.
     * 
     * @param tid transaction id.
     */
    public WeightedTransaction(int tid) {
        // The weight starts at 1.0 until setWeight is called.
        super(tid);
    }

    /** Returns the weight of this transaction. */
    public double getWeight() {
        return this.weight;
    }
    /** Sets the weight of this transaction. */
    public void setWeight(double weight) {
        // There is no range check: any double, including zero or negative values, is stored as
        // given.
        this.weight = weight;
    }
}
