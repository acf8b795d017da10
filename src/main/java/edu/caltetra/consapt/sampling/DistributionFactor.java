/*
 * Pairs a DataPortion with a SupportMeasure in one value with final fields, read through two
 * getters and printed as QFunction[portion, measure].
 */
package edu.caltetra.consapt.sampling;

import cftp.sampling.distribution.GeneralDistribution.SupportMeasure;

public class DistributionFactor {

	/**
	 * Package-private, so classes in this package can read it without the getter.
	 */
	final DataPortion dataPortion;
	private final SupportMeasure supportMeasure;

	public DistributionFactor(DataPortion dataPortion, SupportMeasure supportMeasure) {
		super();
		this.dataPortion = dataPortion;
		this.supportMeasure = supportMeasure;
	}
	
	/**
	 * @return the dataPortion
	 */
	public DataPortion getDataPortion() {
		return dataPortion;
	}

	/**
	 * @return the supportMeasure
	 */
	public SupportMeasure getSupportMeasure() {
		return supportMeasure;
	}

	public String toString(){
		return "QFunction["+dataPortion+", "+supportMeasure+"]";
	}
	
}
