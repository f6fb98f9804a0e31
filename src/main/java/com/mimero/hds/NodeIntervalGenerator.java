/*
 * Base for generators that list time intervals with node prizes summed over them. It holds the
 * timestamp list, the interval a generator covers, two lazily built child generators, a hasNext
 * flag and the interval-to-prizes map, plus slot-by-slot prize addition and subtraction.
 * Subclasses supply the iteration.
 */
package com.mimero.hds;

import com.mimero.common.Node;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NodeIntervalGenerator implements Iterable<IntervalNodePrizes> {
	
	List<Node[]> nodesByTimestamp;
	protected Interval interval;
	/**
	 * Shared by reference across a generator tree, and can be handed to another generator to reuse
	 * entries already computed.
	 */
	public HashMap<Interval, Node[]> intervalPrizesMap;
	protected NodeIntervalGenerator lowerHalf;
	protected NodeIntervalGenerator upperHalf;
	boolean hasNext;
	
	public NodeIntervalGenerator(List<Node[]> nodesByTimestamp)
	{
		this.nodesByTimestamp = nodesByTimestamp;
		interval = new Interval(0, nodesByTimestamp.size() - 1);
		intervalPrizesMap = new HashMap<Interval, Node[]>();
		upperHalf = null;
		lowerHalf = null;
		hasNext = true;
	}
	public NodeIntervalGenerator(List<Node[]> nodesByTimestamp, HashMap<Interval, Node[]> intervalPrizesMap)
	{
		this.nodesByTimestamp = nodesByTimestamp;
		interval = new Interval(0, nodesByTimestamp.size() - 1);
		this.intervalPrizesMap = intervalPrizesMap;
		upperHalf = null;
		lowerHalf = null;
		hasNext = true;
	}
	protected NodeIntervalGenerator(int start, int end, List<Node[]> nodesByTimestamp, HashMap<Interval, Node[]> intervalPrizesMap)
	{
		this.nodesByTimestamp = nodesByTimestamp;
		assert(start >= 0 && start <= end && end < nodesByTimestamp.size());
		interval = new Interval(start, end);
		this.intervalPrizesMap = intervalPrizesMap;
		upperHalf = null;
		lowerHalf = null;
		hasNext = true;
	}


	/**
	 * Returns new Node objects built from a's nodes, in a's order, with prizes summed slot by
	 * slot: for example, 2.0 and 3.5 give 5.5. b must be at least as long as a and in the same
	 * node order.
	 */
	protected Node[] addPrizes(Node[] a, Node[] b)
	{
		Node[] sum = new Node[a.length];
		for (int i = 0; i < sum.length; i++)
		{
			Node current = new Node(a[i]);
			current.setPrize(a[i].getPrize() + b[i].getPrize());
			sum[i] = current;
		}
		return sum;
	}

	/**
	 * Works the same way as addPrizes but stores a's prize minus b's.
	 */
	protected Node[] subtractPrizes(Node[] a, Node[] b)
	{
		Node[] difference = new Node[a.length];
		
		for (int i = 0; i < difference.length; i++)
		{
			Node current = new Node(a[i]);
			current.setPrize(a[i].getPrize() - b[i].getPrize());
			difference[i] = current;
		}
		
		return difference;
	}

	@Override
	public Iterator<IntervalNodePrizes> iterator()
	{
		throw new UnsupportedOperationException();
	}
}
