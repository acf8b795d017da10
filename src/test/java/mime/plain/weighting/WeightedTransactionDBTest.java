/*
 * Loads transactions.dat into a WeightedTransactionDB and checks the item TID lists, the
 * transaction bit sets, item-set lookup and the size measures. TIDs are zero-based transaction
 * positions. Items can be looked up either by int or by their string.
 */
package mime.plain.weighting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.BitSet;

import org.junit.Test;

/**
 * transactions.dat holds the transactions {1 2 3}, {2 3} and {1 3 4}.
 */
public class WeightedTransactionDBTest {
	private final WeightedTransactionDB db = new WeightedTransactionDB(getClass().getResource("/transactions.dat").getPath());

	/**
	 * Package-private so that PosNegTransactionDbTest can share it; it sets one bit per id.
	 */
	static BitSet bits(int... ids) {
		BitSet b = new BitSet();
		for (int id : ids)
			b.set(id);
		return b;
	}

	@Test
	public void testItemsAndTids() {
		assertEquals(3, db.getTransactions().size());
		assertEquals(4, db.getItemDB().size());
		assertEquals(bits(0, 2), db.getItemDB().get(1).getTIDs());
		assertEquals(bits(0, 1, 2), db.getItemDB().get("3").getTIDs());
		assertEquals(bits(2, 3), db.getTransactions().get(1).getItemsAsBitSet());
	}

	@Test
	public void testGetItemSet() {
		assertEquals(bits(0, 2), db.getItemSet(Arrays.asList(3, 1)).getTIDs());
		// The set prints its ids in ascending order, whatever order they were passed in.
		assertEquals("1 3", db.getItemSet(Arrays.asList(3, 1)).toString());
		assertEquals(db.getItemSet(Arrays.asList(1, 3)), db.getItemSet(Arrays.asList(3, 1)));
	}

	@Test
	public void testSizes() {
		// The full size counts 3 + 2 + 3 item occurrences. isRectangular is false here, where
		// transaction lengths differ, and true for labeled.dat, whose transactions each hold two
		// items.
		assertEquals(8, db.getFullSize());
		assertFalse(db.isRectangular());
		assertTrue(new PosNegTransactionDb(getClass().getResource("/labeled.dat").getPath()).isRectangular());
	}
}
