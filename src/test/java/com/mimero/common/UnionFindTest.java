/*
 * Checks UnionFind's union, find, rank and count, and that find refuses an element outside 0 to
 * n-1.
 */
package com.mimero.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UnionFindTest {

	@Test
	public void unionKeepsTheLargerRootAndCountsSets() {
		UnionFind sets = new UnionFind(6);
		sets.union(1, 3);
		// On a tie the first root stays.
		assertEquals(1, sets.find(3));
		sets.union(5, 3);
		assertEquals(1, sets.find(5));
		// After joining 1, 3 and 5, getRank(1) reports 3.
		assertEquals(3, sets.getRank(1));
		sets.union(3, 5);
		// The last union joins two elements already connected and changes nothing: 6 - 2 = 4 sets.
		assertEquals(4, sets.count());
		assertTrue(sets.connected(3, 5));
		assertFalse(sets.connected(0, 1));
	}

	@Test(expected = IndexOutOfBoundsException.class)
	public void findRejectsAnElementOutsideTheGroundSet() {
		new UnionFind(6).find(6);
	}
}
