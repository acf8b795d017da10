/*
 * Computes the intersection of a list of sets by copying the first set and then retaining each
 * later one.
 */
package com.fenbenor.sampling.tool;

import com.google.common.collect.Sets;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Utils {
	public static <T> Set<T> intersect(List<Set<T>> sets) {
		Set<T> intersection = Sets.newHashSet();
		Iterator<Set<T>> iterator = sets.iterator();
		// An empty input list makes this first next() throw NoSuchElementException.
		intersection.addAll(iterator.next());
		// Stops early once the intersection is empty.
		while(iterator.hasNext() && !intersection.isEmpty()) {
			intersection.retainAll(iterator.next());
		}
		return intersection;
	}
}
