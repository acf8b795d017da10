/*
 * Loads transactions from iris.dat, computes a potential for each one, and builds a base
 * distribution over them; pairing that distribution with itself gives a product distribution over
 * two-transaction lists. A CFTPSampler then draws 10000 lists under an intersecting multiplicative
 * potential. The main loop counts how often each distinct list occurs and prints every list with
 * its count.
 */
package edu.caltetra.consapt;

import com.google.common.collect.Maps;

import edu.caltetra.consapt.sampling.PotentialFunction;
import edu.caltetra.consapt.sampling.cftp.BaseDistribution;
import edu.caltetra.consapt.sampling.cftp.CFTPSampler;
import edu.caltetra.consapt.sampling.cftp.DistributionPotentialsComputerFromTransactions;
import edu.caltetra.consapt.sampling.cftp.IntersectingMultiplicativePotential;
import edu.caltetra.consapt.sampling.cftp.MultiplicativePotential;
import edu.caltetra.consapt.sampling.cftp.ProductDistribution;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import mime.plain.PlainTransaction;
import mime.plain.PlainTransactionDB;

public class TestCFTPSampler {
	public static void main(String[] args) throws IOException {
		new TestCFTPSampler().doTest();
	}

	private void doTest() throws IOException {
		PlainTransactionDB pdb = new PlainTransactionDB("iris.dat");
		double[] potentials = new DistributionPotentialsComputerFromTransactions(new MultiplicativePotential(1))
				.getPotentials(pdb.getTransactions());
		BaseDistribution<PlainTransaction> bd = new BaseDistribution<>(pdb.getTransactions(), potentials);
		ProductDistribution<PlainTransaction> pd = new ProductDistribution<PlainTransaction>(bd, bd);
		PotentialFunction<List<PlainTransaction>> ipf = new IntersectingMultiplicativePotential(1, 0);
		CFTPSampler<List<PlainTransaction>> sampler = new CFTPSampler<>(pd, ipf);
		int samples = 10000;
		Map<List<PlainTransaction>,AtomicInteger> map = Maps.newHashMap();
		for (int i = 0; i < samples; i++) {
			List<PlainTransaction> sample = sampler.getNext();
			// Lists act as map keys through their element-wise equals and hashCode, so samples
			// holding equal transactions in the same order share one counter.
			AtomicInteger atomicInteger = map.get(sample);
			if (atomicInteger == null) {
				atomicInteger = new AtomicInteger();
				map.put(sample, atomicInteger);
			}
			atomicInteger.incrementAndGet();
		}
		for (Map.Entry<List<PlainTransaction>, AtomicInteger> entry : map.entrySet()) {
			// Entries print in HashMap order, not sorted by list or count.
			System.out.println(entry.getKey() + " || " + entry.getValue());
		}
	}
}
