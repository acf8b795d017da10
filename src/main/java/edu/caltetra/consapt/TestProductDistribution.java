/*
 * Prints base distributions over the integers 0 to 9 with random potentials, then prints 100 draws
 * with their potentials from a product of one base distribution and from a product of two.
 * createBaseDistribution prints the values, the raw potentials, the distribution's potential for
 * each index and ten draws, so the two can be compared.
 */
package edu.caltetra.consapt;

import com.google.common.collect.Lists;

import edu.caltetra.consapt.sampling.cftp.BaseDistribution;
import edu.caltetra.consapt.sampling.cftp.ProductDistribution;

import java.util.List;
import java.util.Random;

public class TestProductDistribution {
	public static void main(String[] args) {
		testWithOneBaseDistribution();
		testWithTwoBaseDistribution();
	}

	private static void testWithOneBaseDistribution() {
		BaseDistribution<Integer> bd = createBaseDistribution();
		createProductDistribution(bd);
	}

	/**
	 * Generic varargs create a generic array, which the compiler would otherwise flag as
	 * unchecked.
	 */
	@SuppressWarnings("unchecked")
	private static void createProductDistribution(BaseDistribution<Integer> ...bds) {
		ProductDistribution<Integer> pd = new ProductDistribution<Integer>(bds);
		StringBuilder builder = new StringBuilder();
		for (int i=0;i<100;++i) {
			List<Integer> next = pd.getNext();
			builder.append(next + " " + pd.getPotential(next) + " ");
		}
		builder.append("\n");
		System.out.println(builder.toString());

	}

	private static BaseDistribution<Integer> createBaseDistribution() {
		int count = 10;
		List<Integer> integerList = getIntegerList(count);
		double[] randomPotentials = randomPotentials(count);
		BaseDistribution<Integer> bd = new BaseDistribution<Integer>(integerList, randomPotentials);

		StringBuilder builder = new StringBuilder();
		for (Integer i : integerList) {
			builder.append(i + " ");
		}
		builder.append("\n");

		for (double p : randomPotentials) {
			builder.append(p + " ");
		}
		builder.append("\n");

		// The list holds 0 to count − 1, so index i and value i coincide here.
		for (int i=0;i<count;++i) {
			builder.append(bd.getPotential(i) + " ");
		}
		builder.append("\n");

		for (int i=0;i<10;++i)
			builder.append(bd.getNext() + " ");
		builder.append("\n");

		System.out.println(builder.toString());



		return bd;
	}

	private static void testWithTwoBaseDistribution() {
		BaseDistribution<Integer> bd1 = createBaseDistribution();
		BaseDistribution<Integer> bd2 = createBaseDistribution();
		createProductDistribution(bd1, bd2);
	}

	private static List<Integer> getIntegerList(int count) {
		List<Integer> list = Lists.newArrayListWithCapacity(10);
		for (int i=0;i<count;++i)
			list.add(i);
		return list;
	}

	private static double[] randomPotentials(int count) {
		double[] potentials = new double[count];
		// Each call seeds a new Random from the clock, so calls within the same millisecond
		// produce the same potentials.
		Random random = new Random(System.currentTimeMillis());
		for (int i=0;i<count;++i) {
			// About 30% of entries get a value in [0, 100); the rest keep 0.0 from array
			// initialisation.
			if (random.nextDouble() > 0.7)
				potentials[i] = random.nextDouble()*100;
		}

		return potentials;
	}



}
