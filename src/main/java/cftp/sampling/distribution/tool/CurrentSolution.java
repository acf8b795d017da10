package cftp.sampling.distribution.tool;

import mime.mining.TidList;

/**
 * Holds the positive intersection and negative lists it was given, plus the indices accepted and
 * rejected so far.
 */
public class CurrentSolution {
	private final TidList positiveIntersection;
	private final TidList[] negatives;
	private final TidList accepted = new TidList(); 
	private final TidList rejected = new TidList();

	/**
	 * 
	 * @param positiveIntersection the intersection of the tid-lists of positive transactions
	 * @param negatives intersections of the tid-lists of negative transactions
	 */
	public CurrentSolution(TidList positiveIntersection, TidList[] negatives) {
		// Both arrays and lists are stored as passed, not copied, so later changes by the caller
		// show through the getters.
		this.positiveIntersection = positiveIntersection;
		this.negatives = negatives;
	}

	public void addToAccepted(int ix) {
		accepted.set(ix);
	}

	public void addToRejected(int ix) {
		rejected.set(ix);
	}

	public TidList getPositiveIntersection() {
		return positiveIntersection;
	}

	public TidList[] getNegatives() {
		return negatives;
	}
}
