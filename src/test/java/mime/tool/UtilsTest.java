/*
 * Checks Utils.logIndexSearch on ascending arrays of upper bounds. The expected result is the
 * first index whose value is at least the query, or the array length once the query exceeds the
 * last value. Each bound is probed exactly, just above it by 0.000001 and in between, so the cases
 * pin down that bounds are inclusive.
 */
package mime.tool;

import junit.framework.Assert;

import org.junit.Test;

public class UtilsTest {

    /**
     * Five evenly spaced bounds; 0 maps to index 0, and anything above 1 maps to 5.
     */
    @Test
    public void testLogarithmicIndexSearchEven() {
	double[] d = { .2, .4, .6, .8, 1 };
	Assert.assertEquals(0, Utils.logIndexSearch(d, 0));
	Assert.assertEquals(0, Utils.logIndexSearch(d, 0.1));
	Assert.assertEquals(0, Utils.logIndexSearch(d, 0.2));
	Assert.assertEquals(1, Utils.logIndexSearch(d, 0.200001));
	Assert.assertEquals(1, Utils.logIndexSearch(d, 0.3));
	Assert.assertEquals(1, Utils.logIndexSearch(d, 0.4));
	Assert.assertEquals(2, Utils.logIndexSearch(d, 0.400001));
	Assert.assertEquals(2, Utils.logIndexSearch(d, 0.5));
	Assert.assertEquals(2, Utils.logIndexSearch(d, 0.6));
	Assert.assertEquals(3, Utils.logIndexSearch(d, 0.600001));
	Assert.assertEquals(3, Utils.logIndexSearch(d, 0.7));
	Assert.assertEquals(3, Utils.logIndexSearch(d, 0.8));
	Assert.assertEquals(4, Utils.logIndexSearch(d, 0.800001));
	Assert.assertEquals(4, Utils.logIndexSearch(d, 0.9));
	Assert.assertEquals(4, Utils.logIndexSearch(d, 1));
	// Queries past the end all return the length, however far past they are.
	Assert.assertEquals(5, Utils.logIndexSearch(d, 1.100001));
	Assert.assertEquals(5, Utils.logIndexSearch(d, 1.15));
	Assert.assertEquals(5, Utils.logIndexSearch(d, 1.2));
	Assert.assertEquals(5, Utils.logIndexSearch(d, 2));
    }

    /**
     * Six unevenly spaced bounds ending in 1. Queries below the first bound map to 0, and queries
     * above the last map to 6.
     */
    @Test
    public void testLogarithmicIndexSearchUneven() {
	double[] d = { .1, .3, .5, .7, .9, 1 };
	Assert.assertEquals(0, Utils.logIndexSearch(d, 0));
	Assert.assertEquals(0, Utils.logIndexSearch(d, .05));
	Assert.assertEquals(0, Utils.logIndexSearch(d, 0.1));
	Assert.assertEquals(1, Utils.logIndexSearch(d, 0.100001));
	Assert.assertEquals(1, Utils.logIndexSearch(d, .2));
	Assert.assertEquals(1, Utils.logIndexSearch(d, 0.3));
	Assert.assertEquals(2, Utils.logIndexSearch(d, 0.300001));
	Assert.assertEquals(2, Utils.logIndexSearch(d, 0.4));
	Assert.assertEquals(2, Utils.logIndexSearch(d, 0.5));
	Assert.assertEquals(3, Utils.logIndexSearch(d, 0.500001));
	Assert.assertEquals(3, Utils.logIndexSearch(d, 0.6));
	Assert.assertEquals(3, Utils.logIndexSearch(d, 0.7));
	Assert.assertEquals(4, Utils.logIndexSearch(d, 0.700001));
	Assert.assertEquals(4, Utils.logIndexSearch(d, 0.8));
	Assert.assertEquals(4, Utils.logIndexSearch(d, 0.9));
	Assert.assertEquals(5, Utils.logIndexSearch(d, 0.900001));
	Assert.assertEquals(5, Utils.logIndexSearch(d, 0.95));
	Assert.assertEquals(5, Utils.logIndexSearch(d, 1));
	Assert.assertEquals(6, Utils.logIndexSearch(d, 1.000001));
	Assert.assertEquals(6, Utils.logIndexSearch(d, 1.05));
	Assert.assertEquals(6, Utils.logIndexSearch(d, 1.1));
	Assert.assertEquals(6, Utils.logIndexSearch(d, 2));
    }
}
