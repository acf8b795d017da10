package mime.tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Mathematical and file helpers.
 */
public class Utils {

	public static double log(double x, double base) {
		return Math.log(x) / Math.log(base);
	}

	/** The binomial coefficient n over k, 0 when k is out of [0, n]. */
	public static double combination(int n, int k) {
		if (k < 0 || k > n)
			return 0;
		double c = 1;
		for (int i = 1; i <= k; i++)
			c = c * (n - k + i) / i;
		return Math.rint(c);
	}

	public static boolean checkFileExists(String fileName) {
		return new File(fileName).exists();
	}

	public static int countNumberOfLines(String fileName) throws IOException {
		BufferedReader r = new BufferedReader(new FileReader(fileName));
		int lines = 0;
		while (r.readLine() != null)
			lines++;
		r.close();
		return lines;
	}

	/**
	 * Binary search in an ascending array: the index of the first element not smaller than v, or
	 * sorted.length when every element is smaller.
	 */
	public static int logIndexSearch(double[] sorted, double v) {
		int lo = 0;
		int hi = sorted.length;
		while (lo < hi) {
			int mid = (lo + hi) >>> 1;
			if (sorted[mid] < v)
				lo = mid + 1;
			else
				hi = mid;
		}
		return lo;
	}
}
