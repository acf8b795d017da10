/*
 * Loads labeled.dat as a PosNegTransactionDb and checks how its transactions and item TID lists
 * split into the positive and the negative class. Transactions keep their global indices 0 to 3 in
 * both halves. The boolean constructor argument decides whether the class label stays in each
 * transaction as an item.
 */
package mime.plain.weighting;

import static mime.plain.weighting.WeightedTransactionDBTest.bits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import mime.plain.PlainItemSet;

import org.junit.Test;

/**
 * labeled.dat: class 7 (the first line's, positive) holds {1 2} and {1 3}, class 8 holds {2 3}
 * and {3 4}.
 */
public class PosNegTransactionDbTest {
	private final String file = getClass().getResource("/labeled.dat").getPath();

	@Test
	public void testSplit() {
		PosNegTransactionDb db = new PosNegTransactionDb(file, false);
		assertEquals(2, db.getTransactionsPos().size());
		assertEquals(2, db.getTransactionsNeg().size());
		// Index 1 of the positive list and index 0 of the negative list are the very objects at
		// global positions 1 and 2.
		assertSame(db.getTransactions().get(1), db.getTransactionsPos().get(1));
		assertSame(db.getTransactions().get(2), db.getTransactionsNeg().get(0));
		assertEquals(bits(1, 3), db.getTransactions().get(1).getItemsAsBitSet());
		assertEquals(bits(2, 3), db.getTransactions().get(2).getItemsAsBitSet());
	}

	@Test
	public void testPosNegItemSets() {
		PosNegTransactionDb db = new PosNegTransactionDb(file, false);
		PlainItemSet set = db.getItemSet(Arrays.asList(3));
		assertEquals(bits(1, 2, 3), db.getCompleteDbItemSet(set).getTIDs());
		// Item 3 occurs in TIDs 1, 2 and 3. The positive and negative sets keep those global TIDs
		// and only split them by class.
		assertEquals(bits(1), db.getPosItemSet(set).getTIDs());
		assertEquals(bits(2, 3), db.getNegItemSet(set).getTIDs());
		assertEquals(bits(), db.getNegItemSet(db.getItemSet(Arrays.asList(1))).getTIDs());
	}

	@Test
	public void testLabelsKept() {
		PosNegTransactionDb db = new PosNegTransactionDb(file, true);
		// With true, the label 7 is an item too, found in TIDs 0 and 1.
		assertEquals(bits(7, 1, 3), db.getTransactions().get(1).getItemsAsBitSet());
		assertEquals(bits(0, 1), db.getItemDB().get(7).getTIDs());
		assertEquals(bits(2, 3), db.getNegItemSet(db.getItemSet(Arrays.asList(8, 3))).getTIDs());
	}
}
