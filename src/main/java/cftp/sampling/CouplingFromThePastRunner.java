/*
 * Command-line entry that maps the -d code to a measure class, builds that distribution over one
 * transaction file or over a positive and a negative file, and passes it to
 * CouplingFromThePast.runCouplingFromThePast along with the -n, -c, -a and -v codes. Flags and
 * plain arguments may come in any order.
 */
package cftp.sampling;

import cftp.sampling.distribution.StateSpaceSamplingDistribution;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import mime.plain.DatabaseFactory;
import mime.plain.TransactionDBInterface;
import mime.plain.weighting.PosNegDbInterface;

/**
 * Samples patterns of one data file, or of a positive and a negative file, by the distribution
 * its -d code names.
 */
public class CouplingFromThePastRunner {

	/**
	 * The -d code of each measure of Utils.getMeasureClass, in the order of its indices 1 to 17.
	 */
	private static final int[] codes = { 4, 5, 6, 22, 11, 12, 13, 23, 16, 19, 20, 21, 8, 10, 25, 9, 24 };

	public static void main(String[] args) throws Exception {
		List<String> inputs = new LinkedList<String>();
		Map<String, Integer> map = new HashMap<String, Integer>();
		for (String arg : args) {
			// A flag's key is its first two characters, and the rest must parse as an int, so -d23
			// maps "-d" to 23; a repeated flag keeps its last value.
			if (arg.startsWith("-"))
				map.put(arg.substring(0, 2), Integer.parseInt(arg.substring(2)));
			else
				inputs.add(arg);
		}
		// Three plain arguments mean input, output and count; a fourth makes the first two the
		// positive and the negative input.
		if (inputs.size() < 3 || !map.containsKey("-d")) {
			System.out.println("Please specify: [input] [output] [numberOfSamples] -dDistribution [-nNextStateProposer] [-cChainMethod] [-aApproximation] [-vVerbose]");
			System.out.println("or: [inputPos] [inputNeg] [output] [numberOfSamples] -dDistribution [...]");
			System.out.println("Distribution: \n\t4 = Frequency\n\t5 = FrequencySquared\n\t6 = FrequencyCubic\n\t22 = FrequencyQuad\n\t11 = Rare\n\t12 = FrequencyRare\n\t13 = FrequencySquaredRare\n\t23 = FrequencyCubicRare\n\t16 = Area\n\t19 = FrequencyArea\n\t20 = FrequencySquaredArea\n\t21 = FrequencyCubicArea"
					+ "\n\tlabeled: 8 = Discriminativity\n\t9 = FrequencyDiscriminativity\n\t10 = PosFrequencyDiscriminativity\n\t24 = FrequencySquaredDiscriminativity\n\t25 = PosFrequencySquaredDiscriminativity");
			System.out.println("NextStateProposer: \n\t1 = uniform sparse (default)\n\t2 = uniform full\n\t3 = sizebased");
			System.out.println("ChainMethod: \n\t1 = Metropolis (default)\n\t2 = Metropolis-Hastings full");
			System.out.println("Approximation: \n\t1 = normal - uses a new chain per sample (default)\n\t2 = fast - uses only one chain");
			System.out.println("Verbose: \n\t1 = no output (default)\n\t2 = output");
			return;
		}
		Class<? extends StateSpaceSamplingDistribution> c = null;
		// Example: -d23 matches codes[7], so the class is Utils.getMeasureClass(8); a code not in
		// the table leaves c null.
		for (int i = 0; i < codes.length; i++)
			if (codes[i] == map.get("-d"))
				c = Utils.getMeasureClass(i + 1);
		if (c == null) {
			System.out.println("Unknown distribution: -d" + map.get("-d"));
			return;
		}
		StateSpaceSamplingDistribution d;
		// Each remove(0) consumes an input path, so afterwards index 0 is the output and index 1
		// the sample count.
		if (inputs.size() > 3) {
			PosNegDbInterface db = DatabaseFactory.loadLabeledDB(inputs.remove(0), inputs.remove(0));
			// runCouplingFromThePast replaces the uniform proposer passed here with the one -n
			// selects.
			d = c.getConstructor(PosNegDbInterface.class, LabeledNextStateProposer.class).newInstance(db, new UniformLabeledNextStateProposer());
		} else {
			TransactionDBInterface db = DatabaseFactory.loadTransactionsDB(inputs.remove(0));
			d = c.getConstructor(TransactionDBInterface.class, NextStateProposer.class).newInstance(db, new UniformNextStateProposer());
		}
		// A missing -n, -c, -a or -v defaults to 1.
		CouplingFromThePast.runCouplingFromThePast(inputs.get(0), Integer.parseInt(inputs.get(1)), d,
				map.containsKey("-n") ? map.get("-n") : 1, map.containsKey("-c") ? map.get("-c") : 1,
				map.containsKey("-a") ? map.get("-a") : 1, map.containsKey("-v") ? map.get("-v") : 1);
	}
}
