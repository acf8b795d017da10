/*
 * Prints ten random item sets and the potential a MultiplicativePotential built with 1 gives each;
 * the clock-seeded Random makes output differ between runs.
 */
package edu.caltetra.consapt;

import com.google.common.collect.Sets;

import edu.caltetra.consapt.sampling.cftp.MultiplicativePotential;

import java.util.Random;
import java.util.Set;

import mime.plain.PlainItem;

public class TestFrequencyPotential {
  private static Random random = new Random(System.currentTimeMillis());

  public static void main(final String[] args) {
    final MultiplicativePotential fp = new MultiplicativePotential(1);
    for (int i = 0; i < 10; ++i) {
      final Set<PlainItem> set = TestFrequencyPotential.randomSet(10);
      System.out.println(set);
      System.out.println(fp.getPotential(set));
    }
  }

  private static Set<PlainItem> randomSet(final int maxSize) {
    final Set<PlainItem> set = Sets.newHashSet();
    for (int i = 0; i < maxSize; ++i) {
      // Each of items 0 to 9 is kept with probability 0.6, about six per set; an empty set is
      // possible.
      if (TestFrequencyPotential.random.nextDouble() >= 0.4) {
        set.add(new PlainItem(i));
      }
    }
    return set;
  }
}
