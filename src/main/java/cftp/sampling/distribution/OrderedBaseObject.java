package cftp.sampling.distribution;

/**
 * A tuple of transaction indices, the first step of a two-step sample.
 */
public class OrderedBaseObject {

	private final int[] indices;

	public OrderedBaseObject(int[] indices) {
		this.indices = indices;
	}

	public int[] getIndices() {
		return indices;
	}
}
