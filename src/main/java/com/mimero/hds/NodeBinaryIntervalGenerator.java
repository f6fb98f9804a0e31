/*
 * Walks a binary split of the timestamp range [0, n-1] in post-order and yields, for each
 * interval, the node prizes summed over its timestamps. Each generator covers one interval and
 * lazily builds child generators for its two halves. next() first drains the lower child, then the
 * upper child, and only then emits its own interval by adding the two halves' arrays. The whole
 * tree shares one Interval-to-prizes map, which children fill before the parent reads it, so after
 * a full pass the map holds every interval of the split.
 */
package com.mimero.hds;

import com.mimero.common.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NodeBinaryIntervalGenerator extends NodeIntervalGenerator implements Iterable<IntervalNodePrizes> {
	
	public NodeBinaryIntervalGenerator(ArrayList<Node[]> nodesByTimestamp)
	{
		super(nodesByTimestamp);
	}
	public NodeBinaryIntervalGenerator(List<Node[]> nodesByTimestamp, HashMap<Interval, Node[]> intervalPrizesMap)
	{
		super(nodesByTimestamp, intervalPrizesMap);
	}

	private NodeBinaryIntervalGenerator(int start, int end, List<Node[]> nodesByTimestamp, HashMap<Interval, Node[]> intervalPrizesMap)
	{
		super(start, end, nodesByTimestamp, intervalPrizesMap);
	}

	@Override
	public Iterator<IntervalNodePrizes> iterator()
	{	
		// Each call returns a new Iterator, but all progress lives in the generator's fields, so a
		// parent that calls lowerHalf.iterator() on every step resumes the child where it stopped.
		return new Iterator<IntervalNodePrizes>() {

			@Override
			public boolean hasNext()
			{
				return hasNext;
			}

			@Override
			public IntervalNodePrizes next()
			{
				// the interval cannot be broken down any further. It is [i, i] and it indicates node prizes for timestamp i
				int intervalLength = interval.end - interval.start + 1;
				if (intervalLength == 1)
				{
					intervalPrizesMap.put(interval, nodesByTimestamp.get(interval.start));
					hasNext = false;
					return new IntervalNodePrizes(interval, intervalPrizesMap.get(interval));
				}
				// This interval is [s, e] where s < e 
				// Let s + splitPoint == ceil((s + e)/2) - 1
				// Break the interval into [s, s + splitPoint], and [s + splitPoint + 1, e]
				int splitPoint = intervalLength / 2 - 1;
				
				// For [0, 7] the length is 8 and splitPoint is 3, giving [0, 3] and [4, 7]; for
				// [0, 2] it is 0, giving [0, 0] and [1, 2]. The list must hold at least one
				// timestamp.
				if (lowerHalf == null)
					lowerHalf = new NodeBinaryIntervalGenerator(interval.start, interval.start + splitPoint, nodesByTimestamp,
							intervalPrizesMap);
				Iterator<IntervalNodePrizes> lowerHalfIterator = lowerHalf.iterator();
				if (lowerHalfIterator.hasNext())
				{
					// [s, s + splitPoint]
					return lowerHalfIterator.next();
				}
				
				if (upperHalf == null)
					upperHalf = new NodeBinaryIntervalGenerator(interval.start + splitPoint + 1, interval.end, nodesByTimestamp,
							intervalPrizesMap);
				Iterator<IntervalNodePrizes> upperHalfIterator = upperHalf.iterator();
				if (upperHalfIterator.hasNext())
				{
					// [s + splitPoint + 1, e]
					return upperHalfIterator.next();
				}
				
				// Both lowerHalfIterator and upperHalfIterator are exhausted
				Node[] lowerHalfNodes = intervalPrizesMap.get(new Interval(interval.start, interval.start + splitPoint));
				Node[] upperHalfNodes = intervalPrizesMap.get(new Interval(interval.start + splitPoint + 1, interval.end));
				// Both children stored their own entries before reporting exhausted, so both
				// lookups find arrays; addPrizes builds new Node objects for the parent's entry.
				intervalPrizesMap.put(interval, addPrizes(lowerHalfNodes, upperHalfNodes));
				hasNext = false;
				return new IntervalNodePrizes(interval, intervalPrizesMap.get(interval));
			}
			
		};
	}
	
	public static void main(String[] args)
	{
		// Unit test
		ArrayList<Node[]> weights = new ArrayList<Node[]>();
		for (int i = 0; i < 8; i++)
		{
			Node[] nodes = new Node[10];
			for (int j = 0; j < 10; j++)
				nodes[j] = new Node(j);
			weights.add(nodes);
		}
		NodeBinaryIntervalGenerator gen = new NodeBinaryIntervalGenerator(weights);
		// With 8 timestamps this prints 15 intervals, leaves before their parents, ending with [0,
		// 7].
		for (IntervalNodePrizes nodePrizes : gen)
		{
			System.out.println(nodePrizes.interval);
			if (nodePrizes.interval.start == 0 && nodePrizes.interval.end == 7)
			{
				System.out.println("Prizes for interval [0, 7]:");
				for (Node node : nodePrizes.nodes)
					System.out.println(node);
			}
		}
	}

}
