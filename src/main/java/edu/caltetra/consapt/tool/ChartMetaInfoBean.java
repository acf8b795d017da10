/*
 * Immutable holder of a chart's title and its two axis labels, fixed in the constructor and read
 * back unchanged through the getters.
 */
package edu.caltetra.consapt.tool;

/**
 * Title and axis names of a chart.
 */
public class ChartMetaInfoBean {
	private final String title;
	private final String xAxisName;
	private final String yAxisName;

	public ChartMetaInfoBean(String title, String xAxisName, String yAxisName) {
		this.title = title;
		this.xAxisName = xAxisName;
		this.yAxisName = yAxisName;
	}

	public String getTitle() {
		return title;
	}

	public String getXAxisName() {
		return xAxisName;
	}

	public String getYAxisName() {
		return yAxisName;
	}
}
