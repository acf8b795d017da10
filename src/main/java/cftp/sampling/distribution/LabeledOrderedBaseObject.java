package cftp.sampling.distribution;

/**
 * A tuple of transaction indices whose positions follow the parts of a labeled distribution:
 * first the indices into all transactions, then into the positive, then into the negative ones.
 */
public class LabeledOrderedBaseObject extends OrderedBaseObject {

	public LabeledOrderedBaseObject(int[] indices) {
		super(indices);
	}
}
