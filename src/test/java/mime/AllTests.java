/*
 * Gathers the listed test classes from several packages into one JUnit 4 suite, so running this
 * class runs each of them, and holds a public static tolerance value.
 */
package mime;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * The Suite runner makes JUnit run the classes named in SuiteClasses rather than look for test
 * methods in this class.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({
	// A new test class runs through this suite only once it is added to this list.
	cftp.measure.MeasureMainsTest.class,
	cftp.measure.datasetmeasure.IrregularityTest.class,
	cftp.sampling.CollectionIGScoreComputerTest.class,
	cftp.sampling.CouplingFromThePastTest.class,
	cftp.sampling.ExperimentDriversTest.class,
	cftp.sampling.LabeledDistributionTest.class,
	cftp.sampling.RunningExperimentsTest.class,
	cftp.sampling.distribution.GeneralDistributionTest.class,
	edu.caltetra.consapt.sampling.TwoStepPatternSamplerTest.class,
	mime.CFTPSamplerTest.class,
	mime.plain.weighting.PosNegTransactionDbTest.class,
	mime.plain.weighting.UtilsTest.class,
	mime.plain.weighting.WeightedTransactionDBTest.class,
	mime.tool.FileToolsTest.class,
	mime.tool.TopKRunnerTest.class,
	mime.tool.UtilsTest.class,
	mime.tool.ValueWritersTest.class,
	tool.GeneratorsTest.class })
public class AllTests {

	/**
	 * Tolerance, 1.0E-7, for comparing double results.
	 */
	public static double doublePrecision = 1.0E-7;

}
