package cftp.sampling;

import static mime.tool.ToolTestSupport.res;
import static org.junit.Assert.assertEquals;

import mime.plain.weighting.old.PosNegWeightedTransactionDb;

import org.junit.Test;

public class CollectionIGScoreComputerTest {
	@Test
	public void testScoreWeighsGainsByDissimilarityToHigherRankedSets() {
		CollectionIGScoreComputer c = new CollectionIGScoreComputer(new PosNegWeightedTransactionDb(res("pn.pos"), res("pn.neg")));
		// Singletons dropped; {1 2} (gain 0.46692, TIDs 0 1) ranks above {1 3} (gain 0.19920, TID 0),
		// whose Jaccard dissimilarity to it is 1 - 1/2.
		assertEquals(0.4669171866886995 + 0.1992035054291629 * 0.5, c.computeScore(res("pn.sets")), 1e-9);
	}
}
