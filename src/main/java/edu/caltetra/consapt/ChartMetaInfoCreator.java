/*
 * Builds the title and axis labels for distribution charts; both factory methods use the same axis
 * names and differ only in how the title is formed.
 */
package edu.caltetra.consapt;

import edu.caltetra.consapt.tool.ChartMetaInfoBean;

public class ChartMetaInfoCreator {
	public static ChartMetaInfoBean createForSingle(String baseName, int extraFreqFactorCount) {
		String title =  baseName;
		// A zero count leaves the bare base name, while "Area" with 2 becomes "Area x
		// Frequency^2".
		if (extraFreqFactorCount != 0) {
			 title += " x Frequency^" + extraFreqFactorCount;
		}
		String xAxisName = "Pattern ID";
		String yAxisName = "Normalized Probability";
		return new ChartMetaInfoBean(title, xAxisName, yAxisName);
	}
	
	public static ChartMetaInfoBean createForLabeled(String baseName, int cardinality, int cardinalityPos,
			int cardinalityNeg) {
		// The pos and neg counts are shown one higher than passed, so 0, 0, 0 gives "(tot: 0, pos:
		// 1, neg: 1)".
		String title = baseName + " (tot: " + cardinality + ", pos: " + (cardinalityPos + 1) + ", neg: " + (cardinalityNeg + 1) + ")";
		String xAxisName = "Pattern ID";
		String yAxisName = "Normalized Probability";
		return new ChartMetaInfoBean(title, xAxisName, yAxisName);
	}
}
