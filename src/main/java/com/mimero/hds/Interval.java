package com.mimero.hds;

/**
 * The timestamps start..end, both included. Equal bounds make equal intervals, so a new Interval
 * finds its entry in a HashMap.
 */
public class Interval {
	int start;
	int end;

	public Interval(int start, int end) {
		this.start = start;
		this.end = end;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Interval))
			return false;
		Interval other = (Interval) o;
		return this.start == other.start && this.end == other.end;
	}

	@Override
	public int hashCode() {
		return 31 * this.start + this.end;
	}

	@Override
	public String toString() {
		return "[" + this.start + ", " + this.end + "]";
	}
}
