package mime;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
public class AllTests {

	/**
	 * Tolerance, 1.0E-7, for comparing double results.
	 */
	public static double doublePrecision = 1.0E-7;

}
