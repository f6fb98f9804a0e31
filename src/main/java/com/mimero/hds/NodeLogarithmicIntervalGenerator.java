/*
 * Walks all timestamp intervals no longer than floor(log2 n) and yields the summed node prizes of
 * each. Each sum is a difference of two prefix sums read from the shared interval map. Intervals
 * already in that map are skipped, and new ones are stored there. The cursor lives in the
 * generator's fields, so every iterator it returns advances the same walk.
 */
package com.mimero.hds;

import com.mimero.common.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NodeLogarithmicIntervalGenerator extends NodeIntervalGenerator implements Iterable<IntervalNodePrizes>{
	/**
	 * Inclusive bounds of the next interval to try; -1 means next() has not run yet.
	 */
	int startIndex=-1,endIndex=-1;
	public NodeLogarithmicIntervalGenerator(List<Node[]> nodesByTimestamp)
	{
		this(nodesByTimestamp, new HashMap<Interval, Node[]>());
	}
	public NodeLogarithmicIntervalGenerator(List<Node[]> nodesByTimestamp, HashMap<Interval,Node[]> intervalPrizesMap){
		super(nodesByTimestamp,intervalPrizesMap);
		// With two or fewer timestamps, no interval is produced.
		if(nodesByTimestamp.size()<=2)
			hasNext=false;
	}
	private NodeLogarithmicIntervalGenerator(int start, int end,List<Node[]> nodesByTimestamp, HashMap<Interval,Node[]> intervalPrizesMap)
	{
		super(start,end,nodesByTimestamp,intervalPrizesMap);
	}

	public Iterator<IntervalNodePrizes> iterator() {
		return new Iterator<IntervalNodePrizes>() {

			@Override
			public boolean hasNext() {
				return hasNext;
			}

			@Override
			public IntervalNodePrizes next() {
				// Window length is floor(log2 n), raised to 1 when n is 1; e.g. n=8 gives 3, so
				// starts run 0..5 and ends run start..start+2.
				int logT=(int)(Math.log(nodesByTimestamp.size())/Math.log(2));
				if(logT==0)
					logT=1; 
				// first call
				if(startIndex<0)
					startIndex=endIndex=0;
				while(startIndex<nodesByTimestamp.size()-logT +1){
					while(endIndex<startIndex+logT){
						// skip intervals already computed, but if we are at the end, output our last one no matter what
						if(intervalPrizesMap.containsKey(new Interval(startIndex,endIndex)) &&
								!(endIndex+1==startIndex+logT && startIndex+1==nodesByTimestamp.size()-logT+1))
						{
							endIndex++;
							continue;
						}
						// add interval for the one we actually want to consider
						Interval newInterval=new Interval(startIndex,endIndex);
						// compute the aggregated prize vector of the new interval
						Node[] totalPrizes=subtractPrizes(intervalPrizesMap.get(new Interval(0,endIndex)),intervalPrizesMap.get(new Interval(0,startIndex-1)));
						intervalPrizesMap.put(newInterval,totalPrizes);
						// return new interval/prize vector afterwards
						endIndex++;
						// if we are at the end, stop calling
						if(endIndex==startIndex+logT && startIndex+1==nodesByTimestamp.size()-logT+1)
							hasNext=false;
						// For the final interval (start n-logT, end n-1; (5,7) when n=8), hasNext
						// has just been cleared; that interval is exempt from the skip above.
						return new IntervalNodePrizes(newInterval,totalPrizes);
					}
					startIndex++;
					endIndex=startIndex;
				}
				return null;
			}
			
		};
	}
	
	// Test code
	public static void main(String[] args) {
		// Builds 8 timestamps of 10 nodes and runs three generators in turn; the latter two share
		// the binary generator's map.
		ArrayList<Node[]> prizes=new ArrayList<Node[]>();
		for(int i=0;i<8;i++)
		{
			Node[] nodes=new Node[10];
			for(int j=0;j<10;j++)
				nodes[j]=new Node(j);
			prizes.add(nodes);
		}
		NodeBinaryIntervalGenerator binGenerator=new NodeBinaryIntervalGenerator(prizes);
		System.out.println("From the binary generator:");
		for(IntervalNodePrizes intervalPrizes:binGenerator){
			System.out.println(intervalPrizes.interval);
		}
		
		NodeIntraBinaryIntervalGenerator intraGenerator=new NodeIntraBinaryIntervalGenerator(prizes,binGenerator.intervalPrizesMap);
		System.out.println("From the intra binary generator:");
		for(IntervalNodePrizes intervalPrizes:intraGenerator){
			System.out.println(intervalPrizes.interval);
		}
		NodeLogarithmicIntervalGenerator generator=new NodeLogarithmicIntervalGenerator(prizes,binGenerator.intervalPrizesMap);
		System.out.println("From the log generator:");
		for(IntervalNodePrizes intervalPrizes:generator){
			System.out.println(intervalPrizes.interval);
		}
		
		System.out.println("All done");
	}
}
