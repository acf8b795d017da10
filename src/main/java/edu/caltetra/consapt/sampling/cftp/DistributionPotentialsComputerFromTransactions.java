package edu.caltetra.consapt.sampling.cftp;

import com.google.common.collect.Sets;

import java.util.List;

import mime.plain.PlainTransaction;

/**
 * Gives each transaction the potential of its set of items.
 */
public class DistributionPotentialsComputerFromTransactions {

	private final MultiplicativePotential potential;

	public DistributionPotentialsComputerFromTransactions(MultiplicativePotential potential) {
		this.potential = potential;
	}

	/**
	 * @return the potentials, in the order of the transactions
	 */
	public double[] getPotentials(List<PlainTransaction> transactions) {
		double[] potentials = new double[transactions.size()];
		for (int i = 0; i < potentials.length; i++)
			potentials[i] = potential.getPotential(Sets.newHashSet(transactions.get(i)));
		return potentials;
	}
}
