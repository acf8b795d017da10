package cftp.sampling.distribution;

/**
 * A state of the chain: a base object and its weight in the target distribution.
 */
public class State {

	private final double weight;
	private final OrderedBaseObject baseObject;

	public State(double weight, OrderedBaseObject baseObject) {
		this.weight = weight;
		this.baseObject = baseObject;
	}

	public double getWeight() {
		return weight;
	}

	public OrderedBaseObject getBaseObject() {
		return baseObject;
	}
}
