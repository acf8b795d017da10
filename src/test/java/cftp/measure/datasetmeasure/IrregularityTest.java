/*
 * Checks that Irregularity.evaluate on the pn.dat resource returns the summed absolute gaps
 * between each transaction's size and the mean size.
 */
package cftp.measure.datasetmeasure;

import static mime.tool.ToolTestSupport.res;
import static org.junit.Assert.assertEquals;

import mime.plain.weighting.WeightedTransactionDB;

import org.junit.Test;

public class IrregularityTest {
	@Test
	public void testSumOfDeviationsFromAverageSize() {
		// Sizes 3 2 2 2 2 2 1 3, average 17/8: 2·7/8 + 5·1/8 + 9/8.
		assertEquals(3.5, Irregularity.evaluate(new WeightedTransactionDB(res("pn.dat"))), 1e-9);
	}
}
