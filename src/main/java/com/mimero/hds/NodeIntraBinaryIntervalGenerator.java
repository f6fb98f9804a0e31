package com.mimero.hds;

import com.mimero.common.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Helper class 
 * 
 *
 */
public class NodeIntraBinaryIntervalGenerator extends NodeIntervalGenerator implements Iterable<IntervalNodePrizes>{
	
	/**
	 * -1 until this generator's halves are exhausted.
	 */
	int intervalIndex;
	
	/**
	 * Constructor 
	 */
	public NodeIntraBinaryIntervalGenerator(List<Node[]> nodesByTimestamp)
	{
		this(nodesByTimestamp, new HashMap<Interval, Node[]>());
	}
	
	/**
	 * Constructor
	 */
	public NodeIntraBinaryIntervalGenerator(List<Node[]> nodesByTimestamp, HashMap<Interval, Node[]> intervalPrizesMap)
	{
		// intervalPrizesMap must be the map filled by a finished NodeBinaryIntervalGenerator over the
		// same list. Every lookup here reads an entry stored there or by an earlier next() in this tree.
		super(nodesByTimestamp, intervalPrizesMap);
		intervalIndex = -1;
		// With two or fewer timestamps, every subinterval is already in that map.
		if (nodesByTimestamp.size() <= 2)
			hasNext = false;
	}

	/**
	 * Constructor
	 */
	private NodeIntraBinaryIntervalGenerator(int start, int end, List<Node[]> nodesByTimestamp, HashMap<Interval, Node[]> intervalPrizesMap)
	{
		super(start, end, nodesByTimestamp, intervalPrizesMap);
		intervalIndex = -1;
	}

	@Override
	public Iterator<IntervalNodePrizes> iterator()
	{	
		// After its halves' own output, each split at mid yields the suffixes [i, e] for s < i <=
		// mid, then the prefixes [s, j] for mid < j < e. For [0, 7] that gives [1,3], [0,2],
		// [5,7], [4,6], [1,7], [2,7], [3,7], [0,4], [0,5], [0,6].
		return new Iterator<IntervalNodePrizes>() {

			@Override
			public boolean hasNext()
			{
				return hasNext;
			}

			@Override
			public IntervalNodePrizes next()
			{				
				// This interval is [s, e] where s < e 
				// Let s + splitPoint == ceil((s + e)/2) - 1
				// Break the interval into [s, s + splitPoint], and [s + splitPoint + 1, e]
				int intervalLength = interval.end - interval.start + 1;
				int splitPoint = intervalLength / 2 - 1;
				int midPointOfInterval = interval.start + splitPoint;
				
				// A half of one or two timestamps has no prefix or suffix other than single
				// timestamps and itself, and all of those are already in the map.
				if (midPointOfInterval - interval.start + 1 > 2)
				{
					if (lowerHalf == null)
						lowerHalf = new NodeIntraBinaryIntervalGenerator(interval.start, midPointOfInterval, nodesByTimestamp,
								intervalPrizesMap);
					Iterator<IntervalNodePrizes> lowerHalfIterator = lowerHalf.iterator();
					if (lowerHalfIterator.hasNext())
					{
						// [s, s + splitPoint]
						return lowerHalfIterator.next();
					}
				}
				
				if (interval.end - (midPointOfInterval + 1) + 1 > 2)
				{
					if (upperHalf == null)
						upperHalf = new NodeIntraBinaryIntervalGenerator(midPointOfInterval + 1, interval.end, nodesByTimestamp,
								intervalPrizesMap);
					Iterator<IntervalNodePrizes> upperHalfIterator = upperHalf.iterator();
					if (upperHalfIterator.hasNext())
					{
						// [s + splitPoint + 1, e]
						return upperHalfIterator.next();
					}
				}
				
				// Both lowerHalfIterator and upperHalfIterator are exhausted
				if (intervalIndex < 0)
					intervalIndex = interval.start + 1;

				// [midPointOfInterval + 1, interval.end]
				Node[] upperHalfNodes = intervalPrizesMap.get(new Interval(midPointOfInterval + 1, interval.end));
				
				// first produce [intervalIndex, interval.end] from [intervalIndex, midPointOfInterval] and [midPointOfInterval + 1, interval.end]
				if (intervalIndex < midPointOfInterval + 1)
				{
					// Needs the suffix [i, mid] of the lower half, which the lower child stored
					// earlier or the binary split already holds.
					Node[] lowerHalfNodes = intervalPrizesMap.get(new Interval(intervalIndex, midPointOfInterval));
					Node[] nodes = addPrizes(lowerHalfNodes, upperHalfNodes);
					Interval i = new Interval(intervalIndex, interval.end);
					intervalPrizesMap.put(i, nodes);
					intervalIndex++;
					return new IntervalNodePrizes(i, nodes);
				} else if (intervalIndex < interval.end) {

					// then produce [interval.start, intervalIndex] from [interval.start, midPointOfInterval] and [midPointOfInterval + 1, intervalIndex]
					Node[] startToMidNodes = intervalPrizesMap.get(new Interval(interval.start, midPointOfInterval));
					
					// Needs the prefix [mid + 1, j], which likewise comes from the upper child or
					// the binary split.
					Node[] midToIntervalIndexNodes = intervalPrizesMap.get(new Interval(midPointOfInterval + 1, intervalIndex));
					Node[] nodes = addPrizes(startToMidNodes, midToIntervalIndexNodes);
					Interval i = new Interval(interval.start, intervalIndex);
					intervalPrizesMap.put(i, nodes);
					intervalIndex++;
					// [s, e] itself is never yielded again, since it is already in the map.
					hasNext = intervalIndex == interval.end ? false : true;
					return new IntervalNodePrizes(i, nodes);
				}
				// Reached only when next() is called after hasNext() has turned false.
				return null;
			} 
			
		};
	}
	
	/**
	 * Main function provided for debugging purposes
	 */
	public static void main(String[] args)
	{
		// Unit test
		ArrayList<Node[]> prizes = new ArrayList<Node[]>();
		for (int i = 0; i < 8; i++)
		{
			Node[] nodes = new Node[10];
			for (int j = 0; j < 10; j++)
				nodes[j] = new Node(j);
			prizes.add(nodes);
		}
		NodeBinaryIntervalGenerator binGen = new NodeBinaryIntervalGenerator(prizes);
		System.out.println("From the binary generator:");
		for (IntervalNodePrizes intervalPrizes : binGen)
		{
			System.out.println(intervalPrizes.interval);
		}
		// The binary generator must run to the end first, so that its map holds every interval
		// this one reads.
		NodeIntraBinaryIntervalGenerator gen = new NodeIntraBinaryIntervalGenerator(prizes, binGen.intervalPrizesMap);
		System.out.println("From the intra binary generator:");
		for (IntervalNodePrizes intervalPrizes : gen)
		{
			System.out.println(intervalPrizes.interval);
		}
		System.out.println("All done");
	}

}
