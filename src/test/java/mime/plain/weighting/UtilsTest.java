/*
 * Draws item sets from the four items 1, 3, 4 and 6 with three Utils samplers. For each of the 16
 * subsets it compares the observed share of draws with the subset's weight divided by the summed
 * weight of all 16. The random source is reseeded before each test, so the 20000 draws repeat
 * exactly.
 */
package mime.plain.weighting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cftp.sampling.distribution.TwoStepSamplingDistribution;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.function.ToDoubleFunction;

import mime.mining.TidList;
import mime.plain.PlainItem;
import mime.plain.PlainItemDB;
import mime.plain.PlainItemSet;

import org.junit.Before;
import org.junit.Test;

/**
 * Each draw on the items 1, 3, 4 and 6 gives every subset the frequency its weight function
 * counts.
 */
public class UtilsTest {
	/**
	 * The ids are sorted ascending, as Arrays.binarySearch in the multiplicative weight needs.
	 * WEIGHTS[i] belongs to IDS[i].
	 */
	private static final int[] IDS = { 1, 3, 4, 6 };
	private static final double[] WEIGHTS = { 0.5, 1, 2, 3 };
	private final PlainItemDB db = new PlainItemDB();
	private final TidList items = new TidList();

	@Before
	public void setUp() {
		TwoStepSamplingDistribution.random.setSeed(17);
		for (int id : IDS)
			items.set(id);
	}

	@Test
	public void testDrawUniformSubSet() {
		assertFrequencies(new Supplier<PlainItemSet>() {
			public PlainItemSet get() {
				return Utils.drawUniformSubSet(db, items);
			}
		}, new ToDoubleFunction<PlainItemSet>() {
			public double applyAsDouble(PlainItemSet s) {
				// Every subset, the empty one included, expects 1/16 = 0.0625.
				return 1;
			}
		});
	}

	@Test
	public void testDrawSequentialSubsetNoSingletons() {
		assertFrequencies(new Supplier<PlainItemSet>() {
			public PlainItemSet get() {
				return Utils.drawSequentialSubsetNoSingletons(db, items);
			}
		}, new ToDoubleFunction<PlainItemSet>() {
			public double applyAsDouble(PlainItemSet s) {
				// Pairs weigh 2, triples 3 and the full set 4, for a total of 6*2 + 4*3 + 4 = 28.
				// A pair therefore expects 2/28, about 0.071, while singletons and the empty set
				// expect 0.
				return s.size() < 2 ? 0 : s.size();
			}
		});
	}

	@Test
	public void testDrawMultWeightedSubSetNoSingletons() {
		// The product of (1 + w) over all items, 36, adds up the weight products of every subset.
		// Taking off 1 for the empty set and 0.5 + 1 + 2 + 3 = 6.5 for the singletons leaves 28.5.
		assertEquals(1.5 * 2 * 3 * 4 - 1 - 6.5, Utils.getMultSubSetWeightNoSingletons(WEIGHTS), 1e-9);
		assertFrequencies(new Supplier<PlainItemSet>() {
			public PlainItemSet get() {
				return Utils.drawMultWeightedSubSetNoSingletons(db, items, WEIGHTS);
			}
		}, new ToDoubleFunction<PlainItemSet>() {
			public double applyAsDouble(PlainItemSet s) {
				double w = 1;
				for (PlainItem item : s)
					w *= WEIGHTS[Arrays.binarySearch(IDS, item.getId())];
				// For example, {4 6} weighs 2 * 3 = 6 and expects 6/28.5, about 0.21.
				return s.size() < 2 ? 0 : w;
			}
		});
	}

	/** Compares the frequencies of 20000 draws with the normalized weights of all 16 subsets. */
	private void assertFrequencies(Supplier<PlainItemSet> draw, ToDoubleFunction<PlainItemSet> weight) {
		int n = 20000;
		Map<PlainItemSet, Integer> counts = new HashMap<PlainItemSet, Integer>();
		for (int i = 0; i < n; i++)
		{
			PlainItemSet s = draw.get();
			// Counting by set relies on PlainItemSet equality and hashing, since each draw returns
			// a new object.
			counts.put(s, counts.getOrDefault(s, 0) + 1);
		}
		Map<PlainItemSet, Double> weights = new HashMap<PlainItemSet, Double>();
		double total = 0;
		// Bit b of the mask selects IDS[b], so masks 0 to 15 give each subset exactly once.
		for (int mask = 0; mask < 16; mask++) {
			PlainItemSet s = new PlainItemSet();
			for (int b = 0; b < 4; b++)
				if ((mask >> b & 1) == 1)
					s.add(db.get(IDS[b]));
			weights.put(s, weight.applyAsDouble(s));
			total += weights.get(s);
		}
		// Fails if any draw falls outside the 16 subsets of the four items.
		assertTrue(weights.keySet().containsAll(counts.keySet()));
		for (PlainItemSet s : weights.keySet())
			assertEquals(s.toString(), weights.get(s) / total, counts.getOrDefault(s, 0) / (double) n, 0.01);
	}
}
