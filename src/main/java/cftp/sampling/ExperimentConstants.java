/*
 * Holds shared string keys, numeric caps and file-system paths used by the experiment code. The
 * distribution, proposer and parameter keys are joined into compound keys, and getKey maps a few
 * distribution classes to their key. All fields are static and non-final and are initialized in
 * textual order when the class loads. Derived fields such as usa or pathToJar therefore capture
 * the earlier values at that moment, and reassigning a base field later does not update them.
 */
package cftp.sampling;

import cftp.sampling.distribution.StateSpaceSamplingDistribution;
import cftp.sampling.distribution.old.FrequencyCubicDistribution;
import cftp.sampling.distribution.old.FrequencyQuadDistribution;
import cftp.sampling.distribution.old.FrequencyRareDistribution;
import cftp.sampling.distribution.old.FrequencySquaredDistribution;
import cftp.sampling.distribution.old.FrequencySquaredRareDistribution;

import java.io.File;

import mime.tool.Utilities;

public class ExperimentConstants {

	// Names
	public static String configFileName = "experiments.config";
	/**
	 * The separator depends on the operating system: a comma on Windows and a semicolon elsewhere.
	 */
	public static String csvDelimiter = Utilities.isWindows() ? "," : ";";

	// Distributions
	public static String samples = "samples";
	public static String baseline = "base";
	public static String topk = "topk";

	// Frequency distributions
	public static String freq = "freq";
	public static String freq2 = "freq2";
	public static String freq3 = "freq3";
	public static String freq4 = "freq4";

	// Discriminative distributions
	public static String cdlift = "cdlift";

	// Frequency and discriminative distributions
	public static String freqcdlift = "freq-cdlift";
	public static String freq2cdlift = "freq2-cdlift";
	public static String freq3cdlift = "freq3-cdlift";

	// Other distributions
	public static String area = "area";
	public static String freqarea = "freq-area";
	public static String freq2area = "freq2-area";
	public static String freq3area = "freq3-area";

	public static String discr = "discr";
	public static String posfreqdiscr = "posfreq-discr";
	public static String posfreq2discr = "posfreq2-discr";

	public static String freqdiscr = "freq-discr";
	public static String freq2discr = "freq2-discr";

	// Proposers
	public static String uniform = "u";
	public static String weight = "w";

	// params
	public static String rt = "t-r";
	public static String tavg = "t-avg";

	// misc

	public static String usa = uniform + "-" + samples;
	/**
	 * Compound keys join a proposer key, a hyphen and a parameter key, so urt is "u-t-r" and wsa
	 * is "w-samples".
	 */
	public static String urt = uniform + "-" + rt;
	public static String utavg = uniform + "-" + tavg;

	public static String wsa = weight + "-" + samples;
	public static String wrt = weight + "-" + rt;
	public static String wtavg = weight + "-" + tavg;

	public static double dSizeCap = 0.025;
	public static double suppoCap = 0.05;

	public static String outputFileName = "tmp.txt";
	/**
	 * An operating-system check picks between a volume-rooted form and a drive-letter form, and
	 * the jar and dataset paths below build on this result.
	 */
	public static String pathToDesktop = Utilities.isMacOSX() ?
			File.separator + "Volumes" + File.separator + "DATA" + File.separator + "user" + File.separator + "Desktop"
			:
			"D:" + File.separator + "user" + File.separator + "Desktop";

	public static String pathToJar = pathToDesktop + File.separator + "cftp.jar";

	public static String pathToDataSets = pathToDesktop + File.separator + "datasets";
	public static String pathToDataSetsIG = pathToDesktop + File.separator + "datasetsig";

	/**
	 * Unlike pathToDesktop, this path always uses the drive-letter form.
	 */
	public static String pathToWorkspace = "D:" + File.separator + "user" + File.separator + "workspace";
	public static String pathToMineResults = pathToWorkspace + File.separator + "directsampling_java_implementation"
			+ File.separator + "mineresults";

	public static String pathToTopK = pathToDesktop + File.separator + "CFTP" + File.separator + "topkminer.exe";

	/**
	 * Matching uses equals on the exact class, so subclasses do not match, and any unlisted class
	 * returns "". For example, FrequencyRareDistribution gives "freq-cdlift". The argument must be
	 * non-null, since equals is called on it.
	 */
	public static String getKey(Class <? extends StateSpaceSamplingDistribution> distributionClass) {
		if (distributionClass.equals(FrequencySquaredDistribution.class)) return freq2;
		else if (distributionClass.equals(FrequencyCubicDistribution.class)) return freq3;
		else if (distributionClass.equals(FrequencyQuadDistribution.class)) return freq4;
		
		else if (distributionClass.equals(FrequencyRareDistribution.class)) return freqcdlift;
		else if (distributionClass.equals(FrequencySquaredRareDistribution.class)) return freq2cdlift;
		else return "";
	}

}
