/*
 * Static helpers that treat an int as a set of colors, with bit c standing for color c, so sets
 * combine through single bitwise operations.
 */
package com.mimero.common;

public class ColorSet {
	// Allowed upto 31 colors only(excuding negative)
	public static int addColor(int set, int color){
		// XOR flips the bit, so this adds only when the color is absent; removeColor likewise
		// removes only when the color is present.
		return (set ^ (1<<color));
	}
	public static int size(int set){
		return Integer.bitCount(set);
	}
	public static boolean hasColor(int set, int color){
		return (((set & (1<<color)) >0)? true: false);
	}
	public static int removeColor(int set, int color){
		return (set ^ (1<<color));
	}
	public static boolean isSubset(int s1, int s2){
		return (((s1 | s2) == s2)? true: false);
	}
	public static boolean isSuperset(int s1, int s2){
		return (((s1 | s2) == s1)? true: false);
	}
	public static int intersect(int s1, int s2){
		return (s1 & s2);
	}
	public static int union(int s1, int s2){
		return (s1 | s2);
	}
	public static int difference(int s1, int s2){
		// Clears the bits the two sets share: s1=0b1101 and s2=0b0110 give 0b1101^0b0100=0b1001.
		return (s1 ^ (s1 & s2));
	}
	public static int nextSubset(int set, int currentSubset){
		// A constant-time subset iteration of a given set
		return ((currentSubset - 1) & set);
	}
	// Next integer with the same number of set bits
	public static int nexPermutation(int currentPermutation){
		// Example with 0b0011: t=0b0011, the lowest zero bit of t is 0b0100, minus 1 gives 0b0011,
		// shifting right by ntz+1=1 gives 0b0001, and OR with t+1=0b0100 yields 0b0101.
		int t = currentPermutation | (currentPermutation-1);
		int nextPermutation = (t + 1) | (((~t & -~t) - 1) >> (Integer.numberOfTrailingZeros(currentPermutation) + 1));
		return nextPermutation;
	}
}
