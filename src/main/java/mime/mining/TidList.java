package mime.mining;

import java.util.BitSet;

/**
 * A set of ids: the TIDs of the transactions holding a pattern, or the item ids of a transaction.
 */
public class TidList extends BitSet {

	private static final long serialVersionUID = 1L;

	public TidList() {
		super();
	}

	public TidList(TidList other) {
		super();
		or(other);
	}

	/** Returns a new list holding the ids in both a and b. */
	public static TidList intersect(TidList a, TidList b) {
		TidList t = new TidList(a);
		t.and(b);
		return t;
	}
}
