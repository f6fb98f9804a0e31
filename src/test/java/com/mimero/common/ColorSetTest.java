/*
 * Checks ColorSet's bit-mask helpers: walking the subsets of a mask, taking a set difference, and
 * stepping through masks with the same number of bits.
 */
package com.mimero.common;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ColorSetTest {

	@Test
	public void nextSubsetWalksEveryProperSubset() {
		List<Integer> subsets = new ArrayList<Integer>();
		// The walk starts from the mask itself and each call gives the next smaller subset; it
		// stops at 0, so the empty set is never added.
		for (int s = ColorSet.nextSubset(0b1011, 0b1011); s > 0; s = ColorSet.nextSubset(0b1011, s))
			subsets.add(s);
		assertEquals(Arrays.asList(0b1010, 0b1001, 0b1000, 0b0011, 0b0010, 0b0001), subsets);
		assertEquals(0b1000, ColorSet.difference(0b1011, 0b0011));
	}

	@Test
	public void nexPermutationWalksTheSetsOfOneSizeInOrder() {
		List<Integer> sets = new ArrayList<Integer>();
		// 0b0011 has two bits, and the step after 0b1100 is 0b10001, which is above 0b1111 and
		// ends the loop.
		for (int s = 0b0011; s <= 0b1111; s = ColorSet.nexPermutation(s))
			sets.add(s);
		assertEquals(Arrays.asList(0b0011, 0b0101, 0b0110, 0b1001, 0b1010, 0b1100), sets);
	}
}
