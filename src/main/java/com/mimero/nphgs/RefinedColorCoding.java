/*
 * Searches a graph for its most anomalous connected subgraph by color coding, scoring each
 * candidate tree by a Bernoulli KL-divergence score. The colCodeMACS entry points pick candidate
 * thresholds alpha from the node prizes. For each alpha they build a RefinedColorableGraph and
 * copy its prizes into H with makeNetworthInstance. They then run one of the mostAnomalousSubgraph
 * searches on H, keep the best-scoring result and map its super-nodes back to original nodes with
 * expandSuperNodes. Each search repaints the graph with random colors many times and runs
 * explorationStep, a dynamic program over color sets whose table is walked by traverseStateData to
 * collect the tree's edges.
 */
package com.mimero.nphgs;

import com.mimero.common.ColorSet;
import com.mimero.common.ColorableGraph;
import com.mimero.common.Edge;
import com.mimero.pcst.NetWorthSolution;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RefinedColorCoding {
	
	
	/**
	 * Computes totalSize * KL( anomCount / totalSize , alpha )
	 */
	private static double bernoulliScore(double alpha, int anomCount, int totalSize){

		// The anomalous fraction anomCount / totalSize is weighted by size, so larger groups with
		// the same fraction score higher; for example totalSize 4, anomCount 2 and alpha 0.25 give
		// 4 * 0.144 = 0.575.
		return totalSize * klDivergence( (double)anomCount / totalSize, alpha );
	}
	
	
	/**
	 * Kullback-Leibler divergence between Bernoulli(a) and Bernoulli(b)
	 */
	private static double klDivergence( double a, double b ){
		
		// Callers pass (int) netWorth and a size, so the fraction must fall in [0,1]; alpha must
		// lie strictly inside (0,1) or the logarithms below are infinite.
		assert a >= 0 && a <= 1;
		assert b > 0 && b < 1;
		// The endpoints are handled apart because the general formula would evaluate 0 * log(0)
		// and yield NaN; for a = 0 and b = 0.25 the result is ln(4/3) ≈ 0.288.
		if( a == 0 )
			return Math.log( 1 / (1 - b) );
		if( a == 1 )
			return Math.log( 1 / b );
		// Example: a = 0.5, b = 0.25 gives 0.5·ln 2 + 0.5·ln(0.5/0.75) ≈ 0.347 − 0.203 = 0.144.
		return a * Math.log( a / b ) + (1 - a) * Math.log( (1 - a) / (1 - b) );
	}
	
	
	/**
	 * Builds a shallow copy H of G carrying the node prizes of G, 
	 * and reports the number of positive prized nodes. 
	 * 
	 * @param G
	 * @param alpha
	 * @return
	 */
	private static RefinedColorableGraph makeNetworthInstance(RefinedColorableGraph G, double alpha ){
		
		// H starts as a shallow copy of the refined graph and then gets every prize set
		// explicitly, so later prize reads on H match G node by node.
		RefinedColorableGraph H = G.shallowCopy();
		int anomCount = 0;
		for( int v : G.getAllNodes() ){
			
			double prize = G.getPrize(v) ;
			H.setPrize(v, prize);
			// The positive-prize count is used only for the log line below; it does not affect H.
			if(G.getPrize(v) > 0)
				anomCount++;
		}
		
		System.out.println("Anomalous count after refinement: " + anomCount);
		System.out.println("H has " + H.numberOfNodes() + " nodes and " + H.numberOfEdges() + " edges");
		return H;
	}
	
	
	private static ArrayList<Integer> expandSuperNodes( NetWorthSolution res, 
			                                    RefinedColorableGraph H ){
		
		ArrayList<Integer> originalNodes = new ArrayList<Integer>();
		// Each node of the solution is a super-node of H, and it is replaced by the original nodes
		// it stands for, in solution order and then member order.
		for( int sv : res.getNodes() ){
			
			for( int v : H.getSuperNode(sv) ){
				originalNodes.add(v);
			}
		}
		return originalNodes;
	}
	
	/**
	 * Tries each distinct prize at most alphaMax as the threshold alpha, solves each refined
	 * instance with an unseeded Random and epsilon-derived repeat count, and returns the
	 * highest-scoring subgraph in original node ids.
	 */
	public static MacsSolution colCodeMACS( ColorableGraph G, double alphaMax, int k, double epsilon ){
		
		// A HashSet drops duplicate prizes, so each threshold is solved once; iteration order over
		// it is unspecified, which only matters for ties.
		HashSet<Double> alphas = new HashSet<Double>();
		NetWorthSolution mostAnomalousSubgraph = null;
		RefinedColorableGraph argMaxRefined = null;
		//Collect the candidate alphas from the node prizes
		for( int v : G.getAllNodes() ){
			double alpha = G.getPrize(v);
			if( alpha <= alphaMax )
			
				alphas.add( alpha );
		}
		
		// With no prize at or below alphaMax, alphaMax itself becomes the single threshold, so the
		// loop below always runs at least once.
		if(alphas.isEmpty()){
			alphas.add(alphaMax);
		}
		
		for( double alpha : alphas ){
			
			System.out.println("alpha = " +alpha);
			//Display the number of anomalous objects for this alpha
			int anomCount = 0;
			for( int v : G.getAllNodes() ){
				
				// Counts nodes whose prize is at most this alpha, for logging only.
				if( G.getPrize(v) <= alpha )
					anomCount++;
					
			}
			System.out.println("Anomalous count before refinement: " + anomCount);
			// A fresh refined graph is built per alpha because the refinement depends on the
			// threshold.
			RefinedColorableGraph refinedG = new RefinedColorableGraph( G, alpha );
			RefinedColorableGraph H = makeNetworthInstance(refinedG, alpha);
			NetWorthSolution tmpSolution = mostAnomalousSubgraph( H, alpha, k, epsilon );
			// Only a strictly larger score replaces the current best, so on ties the alpha visited
			// first wins; argMaxRefined is stored with it so the super-nodes are expanded with the
			// graph that produced them.
			if(mostAnomalousSubgraph == null 
					|| tmpSolution.getNetWorth() > mostAnomalousSubgraph.getNetWorth() ){
				
				mostAnomalousSubgraph = tmpSolution;
				argMaxRefined = refinedG;
			}
		}
		// mostAnomalousSubgraph is non-null here because the alpha set is never empty.
		ArrayList<Integer> originalNodes = expandSuperNodes( mostAnomalousSubgraph , argMaxRefined );
		return new MacsSolution( originalNodes, mostAnomalousSubgraph.getNetWorth() );
	}
	
	
	/**
	 * Same as the four-argument version, but l is passed to the RefinedColorableGraph constructor
	 * for every alpha.
	 */
	public static MacsSolution colCodeMACS( ColorableGraph G, double alphaMax , 
			                         int k, double epsilon, double l ){
		
		HashSet<Double> alphas = new HashSet<Double>();
		NetWorthSolution mostAnomalousSubgraph = null;
		RefinedColorableGraph argMaxRefined = null;
		//Collect the candidate alphas from the node prizes
		for( int v : G.getAllNodes() ){
			double alpha = G.getPrize(v);
			if( alpha <= alphaMax )
			
				alphas.add( alpha );
		}
		
		if(alphas.isEmpty()){
			alphas.add(alphaMax);
		}
		
		for( double alpha : alphas ){
			
			System.out.println("alpha = " +alpha);
			//Display the number of anomalous objects for this alpha
			int anomCount = 0;
			for( int v : G.getAllNodes() ){
				
				if( G.getPrize(v) <= alpha )
					anomCount++;
					
			}
			System.out.println("Anomalous count before refinement: " + anomCount);
			// l goes only into the refinement; the search itself uses the same epsilon-based
			// repeat count.
			RefinedColorableGraph refinedG = new RefinedColorableGraph( G, alpha , l );
			RefinedColorableGraph H = makeNetworthInstance(refinedG, alpha);
			NetWorthSolution tmpSolution = mostAnomalousSubgraph( H, alpha, k, epsilon );
			if(mostAnomalousSubgraph == null 
					|| tmpSolution.getNetWorth() > mostAnomalousSubgraph.getNetWorth() ){
				
				mostAnomalousSubgraph = tmpSolution;
				argMaxRefined = refinedG;
			}
		}
		ArrayList<Integer> originalNodes = expandSuperNodes( mostAnomalousSubgraph , argMaxRefined );
		return new MacsSolution( originalNodes, mostAnomalousSubgraph.getNetWorth() );
	}
	
	
	/**
	 * Same as the basic version, but every coloring draws from the caller's Random, so a seeded
	 * Random makes the run repeatable.
	 */
	public static MacsSolution colCodeMACS( ColorableGraph G, double alphaMax, int k, 
            double epsilon, Random rand ){

		HashSet<Double> alphas = new HashSet<Double>();
		NetWorthSolution mostAnomalousSubgraph = null;
		RefinedColorableGraph argMaxRefined = null;

		//Collect the candidate alphas from the node prizes
		for( int v : G.getAllNodes() ){
			double alpha = G.getPrize(v);
			if( alpha <= alphaMax )
			
				alphas.add( alpha );

		}
		if(alphas.isEmpty()){
			alphas.add(alphaMax);
		}
		for( double alpha : alphas ){

			System.out.println("alpha = " +alpha);
			//Display the number of anomalous objects for this alpha
			int anomCount = 0;
			for( int v : G.getAllNodes() ){

				if( G.getPrize(v) <= alpha )
					anomCount++;

			}
			System.out.println("Anomalous count before refinement: " + anomCount);

			RefinedColorableGraph refinedG = new RefinedColorableGraph( G, alpha );
			RefinedColorableGraph H = makeNetworthInstance(refinedG, alpha);
			// The caller's Random is shared across all alphas, so each alpha's colorings depend on
			// how many draws earlier alphas consumed.
			NetWorthSolution tmpSolution = mostAnomalousSubgraph( H, alpha, k, epsilon , rand );
			if(mostAnomalousSubgraph == null 
					|| tmpSolution.getNetWorth() > mostAnomalousSubgraph.getNetWorth() ){

				mostAnomalousSubgraph = tmpSolution;
				argMaxRefined = refinedG;
			}
		}

		ArrayList<Integer> originalNodes = expandSuperNodes( mostAnomalousSubgraph , argMaxRefined );
		return new MacsSolution( originalNodes, mostAnomalousSubgraph.getNetWorth() );
	}
	
	/**
	 * Combines the refinement parameter l with a caller-supplied Random.
	 */
	public static MacsSolution colCodeMACS( ColorableGraph G, double alphaMax , 
            int k, double epsilon, double l, Random rand ){

			HashSet<Double> alphas = new HashSet<Double>();
			NetWorthSolution mostAnomalousSubgraph = null;
			RefinedColorableGraph argMaxRefined = null;
			//Collect the candidate alphas from the node prizes
			for( int v : G.getAllNodes() ){
			
			double alpha = G.getPrize(v);
			if( alpha <= alphaMax )
				alphas.add( alpha );
			
			}
			if(alphas.isEmpty()){
				alphas.add(alphaMax);
			}
			for( double alpha : alphas ){
			
				System.out.println("alpha = " +alpha);
				//Display the number of anomalous objects for this alpha
				int anomCount = 0;
				for( int v : G.getAllNodes() ){
								
					if( G.getPrize(v) <= alpha )
					
						anomCount++;
											
				}
				System.out.println("Anomalous count before refinement: " + anomCount);
				RefinedColorableGraph refinedG = new RefinedColorableGraph( G, alpha , l );			
				RefinedColorableGraph H = makeNetworthInstance(refinedG, alpha);
				NetWorthSolution tmpSolution = mostAnomalousSubgraph( H, alpha, k, epsilon, rand );
				if(mostAnomalousSubgraph == null 
				|| tmpSolution.getNetWorth() > mostAnomalousSubgraph.getNetWorth() ){
					
						mostAnomalousSubgraph = tmpSolution;
						argMaxRefined = refinedG;
				}
			}
			ArrayList<Integer> originalNodes = expandSuperNodes( mostAnomalousSubgraph , argMaxRefined );
			return new MacsSolution( originalNodes, mostAnomalousSubgraph.getNetWorth() );
	}
	
	
	/**
	 * Same threshold loop without logging, but each alpha's colorings are evaluated concurrently
	 * by mostAnomalousSubgraphParallel.
	 */
	public static MacsSolution colCodeMACSParallel( ColorableGraph G, double alphaMax, int k, double epsilon ) 
			throws InterruptedException, ExecutionException{
		
		HashSet<Double> alphas = new HashSet<Double>();
		NetWorthSolution mostAnomalousSubgraph = null;
		RefinedColorableGraph argMaxRefined = null;
		//Collect the candidate alphas from the node prizes
		for( int v : G.getAllNodes() ){
			double alpha = G.getPrize(v);
			if( alpha <= alphaMax )
			
				alphas.add( alpha );
		}
		if(alphas.isEmpty()){
			alphas.add(alphaMax);
		}
		for( double alpha : alphas ){
			
			RefinedColorableGraph refinedG = new RefinedColorableGraph( G, alpha );
			RefinedColorableGraph H = makeNetworthInstance(refinedG, alpha);
			NetWorthSolution tmpSolution = mostAnomalousSubgraphParallel( H, alpha, k, epsilon );
			if(mostAnomalousSubgraph == null 
					|| tmpSolution.getNetWorth() > mostAnomalousSubgraph.getNetWorth() ){
				
				mostAnomalousSubgraph = tmpSolution;
				argMaxRefined = refinedG;
			}
		}
		ArrayList<Integer> originalNodes = expandSuperNodes( mostAnomalousSubgraph , argMaxRefined );
		return new MacsSolution( originalNodes, mostAnomalousSubgraph.getNetWorth() );
	}

	
	/**
	 * Like colCodeMACS, but the number of colorings is the given repeat instead of being derived
	 * from epsilon.
	 */
	public static MacsSolution colCodeMACSIter( ColorableGraph G, double alphaMax, int k, int repeat ){
		
		HashSet<Double> alphas = new HashSet<Double>();
		NetWorthSolution mostAnomalousSubgraph = null;
		RefinedColorableGraph argMaxRefined = null;
		//Collect the candidate alphas from the node prizes
		for( int v : G.getAllNodes() ){
			double alpha = G.getPrize(v);
			if( alpha <= alphaMax )
			
				alphas.add( alpha );
		}
		if(alphas.isEmpty()){
			alphas.add(alphaMax);
		}
		// After the reset, the loop below runs for alphaMax alone.
		alphas.clear();
		alphas.add(alphaMax);
		System.out.println("Running for "+alphas.size()+" alphas: "+alphas.toString());
		for( double alpha : alphas ){
			
			System.out.println("alpha = " +alpha);
			//Display the number of anomalous objects for this alpha
			int anomCount = 0;
			for( int v : G.getAllNodes() ){
				
				if( G.getPrize(v) <= alpha )
					anomCount++;
					
			}
			System.out.println("Anomalous count before refinement: " + anomCount);
			RefinedColorableGraph refinedG = new RefinedColorableGraph( G, alpha );
			RefinedColorableGraph H = makeNetworthInstance(refinedG, alpha);
			// repeat is used as given, with a new unseeded Random inside the search.
			NetWorthSolution tmpSolution = mostAnomalousSubgraphIter( H, alpha, k, repeat);
			if(mostAnomalousSubgraph == null 
					|| tmpSolution.getNetWorth() > mostAnomalousSubgraph.getNetWorth() ){
				
				mostAnomalousSubgraph = tmpSolution;
				argMaxRefined = refinedG;
			}
		}
		ArrayList<Integer> originalNodes = expandSuperNodes( mostAnomalousSubgraph , argMaxRefined );
		return new MacsSolution( originalNodes, mostAnomalousSubgraph.getNetWorth() );
	}
	
	/**
	 * Fixed-repeat search for alphaMax alone, with l passed to the refinement.
	 */
	public static MacsSolution colCodeMACSIter( ColorableGraph G, double alphaMax, int k, int repeat, double l ){
		
		HashSet<Double> alphas = new HashSet<Double>();
		NetWorthSolution mostAnomalousSubgraph = null;
		RefinedColorableGraph argMaxRefined = null;
		//Collect the candidate alphas from the node prizes
		for( int v : G.getAllNodes() ){
			double alpha = G.getPrize(v);
			if( alpha <= alphaMax )
			
				alphas.add( alpha );
		}
		if(alphas.isEmpty()){
			alphas.add(alphaMax);
		}
		alphas.clear();
		alphas.add(alphaMax);
		System.out.println("Running for "+alphas.size()+" alphas: "+alphas.toString());
		for( double alpha : alphas ){
			
			System.out.println("alpha = " +alpha);
			//Display the number of anomalous objects for this alpha
			int anomCount = 0;
			for( int v : G.getAllNodes() ){
				
				if( G.getPrize(v) <= alpha )
					anomCount++;
					
			}
			System.out.println("Anomalous count before refinement: " + anomCount);
			RefinedColorableGraph refinedG = new RefinedColorableGraph( G, alpha, l );
			RefinedColorableGraph H = makeNetworthInstance(refinedG, alpha);
			NetWorthSolution tmpSolution = mostAnomalousSubgraphIter( H, alpha, k, repeat);
			if(mostAnomalousSubgraph == null 
					|| tmpSolution.getNetWorth() > mostAnomalousSubgraph.getNetWorth() ){
				
				mostAnomalousSubgraph = tmpSolution;
				argMaxRefined = refinedG;
			}
		}
		ArrayList<Integer> originalNodes = expandSuperNodes( mostAnomalousSubgraph , argMaxRefined );
		return new MacsSolution( originalNodes, mostAnomalousSubgraph.getNetWorth() );
	}
	
	/**
	 * Fixed-repeat search over every candidate alpha using the caller's Random, with no logging.
	 */
	public static MacsSolution colCodeMACSIter( ColorableGraph G, double alphaMax, int k, int repeat, Random rand ){

		HashSet<Double> alphas = new HashSet<Double>();
		NetWorthSolution mostAnomalousSubgraph = null;
		RefinedColorableGraph mostAnomalousRefined = null;
		//Collect the candidate alphas from the node prizes
		for( int v : G.getAllNodes() ){
			double alpha = G.getPrize(v);
			if( alpha <= alphaMax )

				alphas.add( alpha );
		}
		if(alphas.isEmpty()){
			alphas.add(alphaMax);
		}
		for( double alpha : alphas ){

			RefinedColorableGraph refinedG = new RefinedColorableGraph( G, alpha );
			RefinedColorableGraph H = makeNetworthInstance(refinedG, alpha);
			NetWorthSolution tmpSolution = mostAnomalousSubgraphIter( H, alpha, k, repeat, rand);
			if(mostAnomalousSubgraph == null 
					|| tmpSolution.getNetWorth() > mostAnomalousSubgraph.getNetWorth() ){

				mostAnomalousSubgraph = tmpSolution;
				mostAnomalousRefined = refinedG;
			}
		}
		ArrayList<Integer> originalNodes = expandSuperNodes( mostAnomalousSubgraph , mostAnomalousRefined );
		return new MacsSolution( originalNodes, mostAnomalousSubgraph.getNetWorth() );
	}
	
	
	/**
	 * Fixed-repeat search over every candidate alpha with both l and the caller's Random.
	 */
	public static MacsSolution colCodeMACSIter( ColorableGraph G, double alphaMax, int k, int repeat, double l, Random rand ){

		HashSet<Double> alphas = new HashSet<Double>();
		NetWorthSolution mostAnomalousSubgraph = null;
		RefinedColorableGraph argMaxRefined = null;
		//Collect the candidate alphas from the node prizes
		for( int v : G.getAllNodes() ){
			double alpha = G.getPrize(v);
			if( alpha <= alphaMax )

				alphas.add( alpha );
		}
		if(alphas.isEmpty()){
			alphas.add(alphaMax);
		}
		for( double alpha : alphas ){

			RefinedColorableGraph refinedG = new RefinedColorableGraph( G, alpha, l );
			RefinedColorableGraph H = makeNetworthInstance(refinedG, alpha);
			NetWorthSolution tmpSolution = mostAnomalousSubgraphIter( H, alpha, k, repeat, rand);
			if(mostAnomalousSubgraph == null 
					|| tmpSolution.getNetWorth() > mostAnomalousSubgraph.getNetWorth() ){

				mostAnomalousSubgraph = tmpSolution;
				argMaxRefined = refinedG;
			}
		}
		ArrayList<Integer> originalNodes = expandSuperNodes( mostAnomalousSubgraph , argMaxRefined );
		return new MacsSolution( originalNodes, mostAnomalousSubgraph.getNetWorth() );
	}
	
	/**
	 * Fixed-repeat search over every candidate alpha, with the colorings of each alpha evaluated
	 * on a thread pool.
	 */
	public static MacsSolution colCodeMACSIterParallel( ColorableGraph G, double alphaMax, int k, int repeat ) 
			throws InterruptedException, ExecutionException{
		
		HashSet<Double> alphas = new HashSet<Double>();
		NetWorthSolution mostAnomalousSubgraph = null;
		RefinedColorableGraph argMaxRefined = null;
		//Collect the candidate alphas from the node prizes
		for( int v : G.getAllNodes() ){
			double alpha = G.getPrize(v);
			if( alpha <= alphaMax )
			
				alphas.add( alpha );
		}
		if(alphas.isEmpty()){
			alphas.add(alphaMax);
		}
		for( double alpha : alphas ){
			
			RefinedColorableGraph refinedG = new RefinedColorableGraph( G, alpha );
			RefinedColorableGraph H = makeNetworthInstance(refinedG, alpha);
			NetWorthSolution tmpSolution = mostAnomalousSubgraphIterParallel( H, alpha, k, repeat);
			if(mostAnomalousSubgraph == null 
					|| tmpSolution.getNetWorth() > mostAnomalousSubgraph.getNetWorth() ){
				
				mostAnomalousSubgraph = tmpSolution;
				argMaxRefined = refinedG;
			}
		}
		ArrayList<Integer> originalNodes = expandSuperNodes( mostAnomalousSubgraph , argMaxRefined );
		return new MacsSolution( originalNodes, mostAnomalousSubgraph.getNetWorth() );
	}
	
	
	/**
	 * This one returns a concrete NetWorthSolution
	 * @param G
	 * @param alpha
	 * @param k
	 * @param epsilon
	 * @return
	 */
	public static NetWorthSolution mostAnomalousSubgraph( RefinedColorableGraph G, double alpha,
			                                         int k, double epsilon ){
		// A new unseeded Random per call, so results differ between runs.
		Random rand = new Random();
		// repeat = round(e^k · ln(1/epsilon)); for k = 3 and epsilon = 0.1 this is round(20.09 ·
		// 2.303) = 46, and epsilon = 1 gives 0 colorings, so only the baseline is returned.
		int repeat = (int) Math.round( Math.exp( k ) * Math.log( 1 / epsilon ));
		System.out.println(repeat + " colorings will be evaluated");
		System.out.println("k = " +k);
		
		// Finds a node of highest prize; on equal prizes the first one met is kept.
		int maxPrizeNode = 0;
		for( int v : G.getAllNodes() ){
			
			// If node 0 is absent from G, the first visited node becomes the candidate; if it is
			// present, node 0 is compared like any other.
			if(!G.hasNode(maxPrizeNode)){
				
				maxPrizeNode = v;
			}else if( G.getPrize(v) > G.getPrize(maxPrizeNode) ){
				
				maxPrizeNode = v;
			}
		}

		// The prize is truncated to an int before scoring, matching how explorationStep scores
		// entries.
		double maxPrize = G.getPrize(maxPrizeNode);
		// The baseline is the single highest-prize node, scored as explorationStep scores it. A
		// coloring result replaces it only when its score is strictly greater.
		NetWorthSolution bestTree = new NetWorthSolution( maxPrizeNode , bernoulliScore( alpha, (int) maxPrize, G.getSuperNodeSize(maxPrizeNode) ) );
		// Each round is an independent random coloring; more rounds raise the chance that the best
		// tree gets distinct colors.
		for(int i = 0 ; i < repeat ; i++ ){	
			for( int v : G.getAllNodes() ){
				// Colors are written into G itself, so this graph must not be painted by another
				// caller at the same time.
				G.paintNode( v, rand.nextInt(k) );
			}
			NetWorthSolution rtPair = explorationStep( G, alpha, k );
			// Strict comparison keeps the earlier result on ties.
			if( rtPair.getNetWorth() > bestTree.getNetWorth() ){
				bestTree = rtPair;
			}
		}
		
		return bestTree;
	}
	
	/**
	 * Same as the epsilon version, but draws colors from the caller's Random.
	 */
	public static NetWorthSolution mostAnomalousSubgraph( RefinedColorableGraph G, double alpha, 
															int k, double epsilon, Random rand ){
		
		int repeat = (int) Math.round( Math.exp(k) * Math.log( 1 / epsilon ));
		System.out.println(repeat + " colorings will be evaluated");
		System.out.println("k = " +k);

		int maxPrizeNode = 0;
		for( int v : G.getAllNodes() ){

			if(!G.hasNode(maxPrizeNode)){

				maxPrizeNode = v;
			}else if( G.getPrize(v) > G.getPrize(maxPrizeNode) ){

				maxPrizeNode = v;
			}
		}

		double maxPrize = G.getPrize(maxPrizeNode);
		NetWorthSolution bestTree = new NetWorthSolution( maxPrizeNode , bernoulliScore( alpha, (int) maxPrize, G.getSuperNodeSize(maxPrizeNode) ) );
		for(int i = 0 ; i < repeat ; i++ ){	
			for( int v : G.getAllNodes() ){
				G.paintNode( v, rand.nextInt(k) );
			}

			NetWorthSolution rtPair = explorationStep( G, alpha , k );
			if( rtPair.getNetWorth() > bestTree.getNetWorth() ){
				bestTree = rtPair;
			}
		}
		return bestTree;
	}
	
	
	/**
	 * Same as mostAnomalousSubgraph, but runs exactly repeat colorings with a new unseeded Random.
	 */
	public static NetWorthSolution mostAnomalousSubgraphIter( RefinedColorableGraph G, double alpha, int k , int repeat ){
		
		Random rand = new Random();
		System.out.println(repeat + " colorings will be evaluated");
		System.out.println("k = " +k);
		
		int maxPrizeNode = 0;
		for( int v : G.getAllNodes() ){
			
			if(!G.hasNode(maxPrizeNode)){
				
				maxPrizeNode = v;
			}else if( G.getPrize(v) > G.getPrize(maxPrizeNode) ){
				
				maxPrizeNode = v;
			}
		}

		double maxPrize = G.getPrize(maxPrizeNode);
		NetWorthSolution bestTree = new NetWorthSolution( maxPrizeNode , bernoulliScore( alpha, (int) maxPrize, G.getSuperNodeSize(maxPrizeNode) ) );
		for(int i = 0 ; i < repeat ; i++ ){	
			for( int v : G.getAllNodes() ){
				G.paintNode( v, rand.nextInt(k) );
			}
			NetWorthSolution rtPair = explorationStep( G, alpha, k );
			if( rtPair.getNetWorth() > bestTree.getNetWorth() ){
				bestTree = rtPair;
			}
		}
		
		return bestTree;
	}
	
	/**
	 * Fixed-repeat search with the caller's Random.
	 */
	public static NetWorthSolution mostAnomalousSubgraphIter( RefinedColorableGraph G, double alpha, int k , int repeat, Random rand ){

		System.out.println(repeat + " colorings will be evaluated");
		System.out.println("k = " +k);

		int maxPrizeNode = 0;
		for( int v : G.getAllNodes() ){

			if(!G.hasNode(maxPrizeNode)){

				maxPrizeNode = v;
			}else if( G.getPrize(v) > G.getPrize(maxPrizeNode) ){

				maxPrizeNode = v;
			}
		}

		double maxPrize = G.getPrize(maxPrizeNode);
		NetWorthSolution bestTree = new NetWorthSolution( maxPrizeNode , bernoulliScore( alpha, (int) maxPrize, G.getSuperNodeSize(maxPrizeNode) ) );
		for(int i = 0 ; i < repeat ; i++ ){	
			for( int v : G.getAllNodes() ){
				G.paintNode( v, rand.nextInt(k) );
			}
			NetWorthSolution rtPair = explorationStep( G, alpha, k );
			if( rtPair.getNetWorth() > bestTree.getNetWorth() ){
				bestTree = rtPair;
			}
		}

		return bestTree;
	}
	
	
	private static NetWorthSolution explorationStep( RefinedColorableGraph G, double alpha, int k ){
		
		// Mask with the k lowest bits set, holding all colors; for k = 3 it is 7, and table arrays
		// of size 8 are indexed by color-set mask.
		int colorset = (1 << k) - 1;
		// For each node v, entry [set] holds the best tree found rooted at v using exactly the
		// colors in set, or null if none exists.
		HashMap<Integer , RefinedColorCodingState[] > optTable 
		               = new HashMap< Integer,RefinedColorCodingState[] >();
		Set<Integer> nodes = G.getAllNodes();
		// Initialization
		int next_rt = -1;
		int next_set = -1;
		// Starts below any score, since a KL divergence times a size is never negative.
		double max_score = -1 ;
		for(int v : nodes ){
			
			optTable.put( v, new RefinedColorCodingState[ colorset + 1] );
			// Visits the single-color masks 1, 2, 4, … up to the highest bit of colorset.
			for( int color = 1 ; color <= colorset ; color <<= 1 ) {

				RefinedColorCodingState e = null;
				// Only the mask matching v's color gets a one-node entry, and every other
				// single-color entry for v stays null.
				if( ColorSet.hasColor( color, G.getColor(v) ) ){
					e = new RefinedColorCodingState();
					e.realSize = G.getSuperNodeSize(v);
					e.netWorth = G.getPrize(v);
					// A one-node tree scores its truncated prize against its super-node size.
					double score = bernoulliScore( alpha, (int)e.netWorth, e.realSize );
					if(score > max_score ){
						
						max_score = score;
						next_rt = v;
						next_set = color;
					}
				}
				optTable.get(v)[color] = e;	
			}
		}
		
		// Iterations
		for (int j = 2; j <= k; j++) {
			// Sets are processed in order of increasing size j, starting from the mask with the j
			// lowest bits, so all smaller sets are filled before they are combined.
			for (int set = (1 << j) - 1; set <= colorset; set = ColorSet.nexPermutation(set)) {
				for (int v : nodes ) {
					RefinedColorCodingState newEntry = null;
					int color_v = G.getColor(v);
					// A tree rooted at v must contain v's color; otherwise the entry stays unset
					// (null) for this set.
					if( !ColorSet.hasColor( set, color_v ) ) continue;
					// look-up in the neighborhood of v for the other vertex u.
					// proposed solution is to merge the T1 and T2 to get the tree T that has v
					for (int u : G.getNeighbors(v) ) {
						int color_u = G.getColor(u);
						// set1 runs over the subsets of set produced by ColorSet.nextSubset until
						// it returns 0, and set2 is its complement within set.
						for (int set1 = ColorSet.nextSubset(set, set);
								set1 > 0;
								set1 = ColorSet.nextSubset(set,set1)) {
						
							int set2 = ColorSet.difference(set, set1);
							// Because each node has one color and set1 and set2 share none, the
							// two subtrees share no node, so joining them by edge (v,u) yields a
							// tree.
							if( ColorSet.hasColor( set1, color_v ) 
								&& ColorSet.hasColor( set2, color_u ) ) {
								
								RefinedColorCodingState T1 = optTable.get(v)[ set1 ];
								RefinedColorCodingState T2 = optTable.get(u)[ set2 ];
								// A null entry means no colorful tree exists for that root and set
								// under this coloring.
								if(T1 != null && T2 != null){

									// Prizes add and the connecting edge weight is subtracted; for
									// example, worths 2.0 and 1.0 with weight 0.5 give 2.5.
									double currentWorth = 
											T1.netWorth + T2.netWorth - G.getWeight(v, u);
									if( newEntry == null ) {
										newEntry = new RefinedColorCodingState();
										newEntry.netWorth = currentWorth;
										// The real size is the sum of both parts' super-node
										// sizes, carried along so the score can be computed
										// without walking the tree.
										newEntry.realSize = T1.realSize;
										newEntry.setLeftChild( v, set1 );
										newEntry.setRightChild( u, set2 );
										newEntry.realSize += T2.realSize;
										 
									}else if( currentWorth >= newEntry.netWorth ){
										newEntry.netWorth = currentWorth;
										newEntry.realSize = T1.realSize;
										newEntry.setLeftChild( v, set1 );
										newEntry.setRightChild( u, set2 );
										newEntry.realSize += T2.realSize;
									}												
								}
							}
						}
					}
					// Written even when null, so a later lookup of this set sees that no tree
					// exists.
					optTable.get(v)[set] = newEntry;
					
					// The table keeps the highest net worth per cell, but the overall winner is
					// chosen by Bernoulli score; with >= later entries win ties.
					if ( newEntry != null && bernoulliScore( alpha, (int)newEntry.netWorth, newEntry.realSize) >= max_score ) {
						max_score = bernoulliScore( alpha, (int)newEntry.netWorth, newEntry.realSize);
						next_rt = v;
						next_set = set;
					}
				}
			}
		}
		
		// next_set is the color set of the best entry. The returned worth is the Bernoulli score,
		// not the summed net worth.
		return recoverTreeFromTable( optTable, G, next_rt, next_set, max_score );
	}
	
	/**
	 * Wraps the best root and its score into a solution and fills its edge list from the table.
	 */
	private static NetWorthSolution recoverTreeFromTable(
			HashMap<Integer, RefinedColorCodingState[]> optTable,
			RefinedColorableGraph originalGraph, int next_rt, int colorset, double worth ) {
		
		// The solution's worth is the score passed in, not recomputed from the edges.
		NetWorthSolution rs = new NetWorthSolution( next_rt, worth );
	
		// Recursively solve
		traverseStateData( optTable, originalGraph, next_rt, colorset, rs.getEdges() );

		return rs;
	}
	
	// Collects the edges of the tree stored in the table, rooted at rt with color set set
	private static void traverseStateData(
			HashMap<Integer , RefinedColorCodingState[] > optTable,
			RefinedColorableGraph graph, int rt, int set, ArrayList<Edge> arrayList ) {

		// The left child always refers to the same node with a smaller color set, so this branch
		// descends within rt's own part of the tree.
		if (optTable.get(rt)[set].leftChild != null) {
			traverseStateData( optTable, graph,
					optTable.get(rt)[set].leftChild.node,
					optTable.get(rt)[set].leftChild.colorset,
					arrayList);
		}
		if (optTable.get(rt)[set].rightChild != null) {
			// The right child is the neighbor joined to rt, so edge (rt, neighbor) belongs to the
			// tree; one-node entries have no children and end the recursion.
			arrayList.add(graph.getEdgeData(rt,
					optTable.get(rt)[set].rightChild.node));
			traverseStateData( optTable, graph,
					optTable.get(rt)[set].rightChild.node,
					optTable.get(rt)[set].rightChild.colorset,
					arrayList);
				
		}
	}
	
	/**
	 * Runs repeat colorings as independent tasks on a thread pool and returns the best of them and
	 * the one-node baseline, without logging.
	 */
	public static NetWorthSolution mostAnomalousSubgraphParallel( final RefinedColorableGraph G, 
			final double alpha, final int k,double epsilon ) 
			      throws InterruptedException, ExecutionException{
		
		final Random rand = new Random();
		int repeat = (int) Math.round( Math.exp( k ) * Math.log( 1 / epsilon ));
		
		int maxPrizeNode = 0;
		for( int v : G.getAllNodes() ){
			
			if(!G.hasNode(maxPrizeNode)){
				
				maxPrizeNode = v;
			}else if( G.getPrize(v) > G.getPrize(maxPrizeNode) ){
				
				maxPrizeNode = v;
			}
		}

		double maxPrize = G.getPrize(maxPrizeNode);
		NetWorthSolution bestTree = new NetWorthSolution( maxPrizeNode , bernoulliScore( alpha, (int) maxPrize, G.getSuperNodeSize(maxPrizeNode) ) );
		
		// One worker thread per available processor; tasks beyond that wait in the pool's queue.
		int NUM_THREADS = Runtime.getRuntime().availableProcessors();
		ExecutorService executor = Executors.newFixedThreadPool(NUM_THREADS);
		ArrayList< Future<NetWorthSolution> > futures = new ArrayList< Future<NetWorthSolution> >();
		for(int i = 0 ; i < repeat ; i++ ){	
			// Each task paints its own shallow copy instead of G, so concurrent colorings do not
			// write through the same graph object.
			final RefinedColorableGraph G2 = G.shallowCopy();
			Callable<NetWorthSolution> 
			   callable = new Callable<NetWorthSolution>(){
				
				public NetWorthSolution call(){
					for( int v : G2.getAllNodes() ){
						// The single Random is shared by all tasks; java.util.Random is safe for
						// concurrent use, though draw order between threads is not fixed.
						G2.paintNode( v, rand.nextInt(k) );
					}
					return explorationStep( G2, alpha, k );
				}
			};
			futures.add( executor.submit(callable) );
		}
		// shutdown lets queued tasks finish but accepts no new ones; the threads end once all are
		// done.
		executor.shutdown();
		for( Future<NetWorthSolution> future : futures ){

			// get blocks until that task ends and rethrows any task failure as ExecutionException;
			// results are compared in submission order, so ties keep the earlier coloring.
			if( future.get().getNetWorth() > bestTree.getNetWorth() ){
				
				bestTree = future.get();
			}
		}
		return bestTree;
	}
	
/**
 * Same as mostAnomalousSubgraphParallel, but with a fixed repeat count and logging.
 */
public static NetWorthSolution mostAnomalousSubgraphIterParallel( final RefinedColorableGraph G, 
			final double alpha, final int k , int repeat ) 
			      throws InterruptedException, ExecutionException{
		
		final Random rand = new Random();
		System.out.println(repeat + " colorings will be evaluated");
		System.out.println("k = " +k);
		
		int maxPrizeNode = 0;
		for( int v : G.getAllNodes() ){
			
			if(!G.hasNode(maxPrizeNode)){
				
				maxPrizeNode = v;
			}else if( G.getPrize(v) > G.getPrize(maxPrizeNode) ){
				
				maxPrizeNode = v;
			}
		}

		double maxPrize = G.getPrize(maxPrizeNode);
		NetWorthSolution bestTree = new NetWorthSolution( maxPrizeNode , bernoulliScore( alpha, (int) maxPrize, G.getSuperNodeSize(maxPrizeNode) ) );
		
		int NUM_THREADS = Runtime.getRuntime().availableProcessors();
		ExecutorService executor = Executors.newFixedThreadPool(NUM_THREADS);
		ArrayList< Future<NetWorthSolution> > futures = new ArrayList< Future<NetWorthSolution> >();
		for(int i = 0 ; i < repeat ; i++ ){	
			final RefinedColorableGraph G2 = G.shallowCopy();
			Callable<NetWorthSolution> 
			   callable = new Callable<NetWorthSolution>(){
				
				public NetWorthSolution call(){
					for( int v : G2.getAllNodes() ){
						G2.paintNode( v, rand.nextInt(k) );
					}
					return explorationStep( G2, alpha, k );
				}
			};
			futures.add( executor.submit(callable) );
		}
		executor.shutdown();
		for( Future<NetWorthSolution> future : futures ){

			if( future.get().getNetWorth() > bestTree.getNetWorth() ){
				
				bestTree = future.get();
			}
		}
		return bestTree;
	}




	/**
	 * Runs the same parallel colorings but returns the best score seen after each coloring, for
	 * studying how quality grows with the number of colorings.
	 */
	public static double[] mostAnomalousSubgraphParallelIterations( final RefinedColorableGraph G, 
			final double alpha, final int k,double epsilon ) 
			      throws InterruptedException, ExecutionException{
		
		final Random rand = new Random();
		int repeat = (int) Math.round( Math.exp( k ) * Math.log( 1 / epsilon ));
		System.out.println(repeat + " colorings will be evaluated");
		System.out.println("k = " +k);
		
		int maxPrizeNode = 0;
		for( int v : G.getAllNodes() ){
			
			if(!G.hasNode(maxPrizeNode)){
				
				maxPrizeNode = v;
			}else if( G.getPrize(v) > G.getPrize(maxPrizeNode) ){
				
				maxPrizeNode = v;
			}
		}

		int NUM_THREADS = Runtime.getRuntime().availableProcessors();
		ExecutorService executor = Executors.newFixedThreadPool(NUM_THREADS);
		ArrayList< Future<NetWorthSolution> > futures = new ArrayList< Future<NetWorthSolution> >();
		for(int i = 0 ; i < repeat ; i++ ){	
			final RefinedColorableGraph G2 = G.shallowCopy();
			Callable<NetWorthSolution> 
			   callable = new Callable<NetWorthSolution>(){
				
				public NetWorthSolution call(){
					for( int v : G2.getAllNodes() ){
						G2.paintNode( v, rand.nextInt(k) );
					}
					return explorationStep( G2, alpha, k );
				}
			};
			futures.add( executor.submit(callable) );
		}
		executor.shutdown();
		// Best net worth found up to each coloring
		double[] bestSolutionAt = new double[ repeat ];
		int iteration = 0;
		for( Future<NetWorthSolution> future : futures ){

			if(iteration == 0){
				bestSolutionAt[ 0 ] = future.get().getNetWorth();	
			}else{
				// Running maximum: scores 1.2, 0.8 and 2.0 give entries 1.2, 1.2 and 2.0.
				bestSolutionAt[ iteration ] = Math.max( future.get().getNetWorth(), bestSolutionAt[ iteration - 1 ] );
			}
			iteration++;
		}
		return bestSolutionAt;
	}


}
