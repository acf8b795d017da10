/*
 * Prints ten integers and ten random potentials in [0, 100), then zeroes every potential but the
 * last and prints ten draws from a BaseDistribution built over the integers and those potentials.
 */
package edu.caltetra.consapt;

import com.google.common.collect.Lists;

import edu.caltetra.consapt.sampling.cftp.BaseDistribution;

import java.util.List;
import java.util.Random;

public class TestBaseDistribution {
	public static void main(String[] args) {
		int count = 10;
		List<Integer> integerList = getIntegerList(count);
		double[] randomPotentials = randomPotentials(count);
		for (Integer i : integerList) {
			System.out.println(i);
		}
		for(double p : randomPotentials) {
			System.out.println(p);
		}
		// Leaves only index count - 1 with a nonzero potential.
		for (int i = 0; i < count - 1; i++) {
			randomPotentials[i] = 0;
		}
		BaseDistribution<Integer> b = new BaseDistribution<>(integerList, randomPotentials);
		for (int i = 0; i < 10; i++) {
			System.out.println(b.getNext());
		}
	}

	private static List<Integer> getIntegerList(int count) {
		// The fixed capacity of 10 is only a sizing hint, so the list still grows if count is
		// larger.
		List<Integer> list = Lists.newArrayListWithCapacity(10);
		for (int i = 0; i < count; i++) {
			list.add(i);
		}
		return list;
	}

	private static double[] randomPotentials(int count) {
		double[] potentials = new double[count];
		// Seeded from the clock, so the potentials differ from run to run.
		Random random = new Random(System.currentTimeMillis());
		for (int i = 0; i < count; i++) {
			potentials[i] = random.nextDouble() * 100;
		}
		return potentials;
	}
}
