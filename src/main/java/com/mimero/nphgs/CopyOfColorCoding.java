package com.mimero.nphgs;

import com.mimero.common.ColorSet;
import com.mimero.common.ColorableGraph;
import com.mimero.common.Edge;
import com.mimero.pcst.NetWorthSolution;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Color coding search for the most anomalous connected subgraph of a colorable graph
 *
 */
public class CopyOfColorCoding {
	
	/**
	 * Tries each distinct prize at or below alphaMax as the threshold alpha and keeps the highest
	 * net worth. The HashSet drops duplicate prizes. Because the comparison is a strict >, a tie
	 * keeps the first candidate in the set's unspecified order.
	 */
	public static MacsSolution colCodeMACS(ColorableGraph G, double alphaMax, int k, double epsilon) {
		HashSet<Double> alphas = new HashSet<Double>();
		NetWorthSolution mostAnomalousSubgraph = null;
		// Gather all possible values of alpha, that is, prizes of all anomalous vertices in G
		for (int u : G.getAllNodes()) {
			double alpha = G.getPrize(u);
			if (alpha <= alphaMax) {
				alphas.add(alpha);
			}
		}
		// No prize is at or below alphaMax, so alphaMax alone is tried and the loop runs at least
		// once.
		if (alphas.isEmpty()) {
			alphas.add(alphaMax);
		}
		// For every value of alpha, compute the most anomalous subgraph
		for (double alpha : alphas) {
			NetWorthSolution candidate = mostAnomalousSubgraph(G, alpha, k, epsilon);
			if (mostAnomalousSubgraph == null || candidate.getNetWorth() > mostAnomalousSubgraph.getNetWorth()) {
				mostAnomalousSubgraph = candidate;
			}
		}
		return new MacsSolution(mostAnomalousSubgraph.getNodes(), mostAnomalousSubgraph.getNetWorth());
	}
	
	/**
	 * Same as above, but every coloring draws from the given Random, so a seeded generator repeats
	 * the result.
	 */
	public static MacsSolution colCodeMACS(ColorableGraph G, double alphaMax, int k, double epsilon, Random random) {
		HashSet<Double> alphas = new HashSet<Double>();
		NetWorthSolution mostAnomalousSubgraph = null;
		// Gather all possible values of alpha, that is, prizes of all anomalous vertices in G
		for (int u : G.getAllNodes()) {
			double alpha = G.getPrize(u);
			if (alpha <= alphaMax) {
				alphas.add(alpha);
			}
		}
		if (alphas.isEmpty()) {
			alphas.add(alphaMax);
		}
		// For every value of alpha, compute the most anomalous subgraph
		for (double alpha : alphas) {
			NetWorthSolution candidate = mostAnomalousSubgraph(G, alpha, k, epsilon, random);
			if (mostAnomalousSubgraph == null || candidate.getNetWorth() > mostAnomalousSubgraph.getNetWorth()) {
				mostAnomalousSubgraph = candidate;
			}
		}
		return new MacsSolution(mostAnomalousSubgraph.getNodes(), mostAnomalousSubgraph.getNetWorth());
	}

	/**
	 * Same search over alpha, with each alpha's colorings run on a thread pool.
	 */
	public static MacsSolution colCodeMACSParallel(ColorableGraph G, double alphaMax, int k, double epsilon) throws InterruptedException,
			ExecutionException {
		HashSet<Double> alphas = new HashSet<Double>();
		NetWorthSolution mostAnomalousSubgraph = null;
		// Gather all possible values of alpha, that is, prizes of all anomalous vertices in G
		for (int u : G.getAllNodes()) {
			double alpha = G.getPrize(u);
			if (alpha <= alphaMax) {
				alphas.add(alpha);
			}
		}
		if (alphas.isEmpty()) {
			alphas.add(alphaMax);
		}
		// For every value of alpha, compute the most anomalous subgraph
		for (double alpha : alphas) {
			NetWorthSolution candidate = mostAnomalousSubgraphParallel(G, alpha, k, epsilon);
			if (mostAnomalousSubgraph == null || candidate.getNetWorth() > mostAnomalousSubgraph.getNetWorth()) {
				mostAnomalousSubgraph = candidate;
			}
		}
		return new MacsSolution(mostAnomalousSubgraph.getNodes(), mostAnomalousSubgraph.getNetWorth());
	}

	/**
	 * Same search over alpha, using a fixed number of colorings instead of one derived from
	 * epsilon.
	 */
	public static MacsSolution colCodeMACSIter(ColorableGraph G, double alphaMax, int k, int repeat) {
		HashSet<Double> alphas = new HashSet<Double>();
		NetWorthSolution mostAnomalousSubgraph = null;
		// Gather all possible values of alpha, that is, prizes of all anomalous vertices in G
		for (int u : G.getAllNodes()) {
			double alpha = G.getPrize(u);
			if (alpha <= alphaMax) {
				alphas.add(alpha);
			}
		}
		if (alphas.isEmpty()) {
			alphas.add(alphaMax);
		}
		// For every value of alpha, compute the most anomalous subgraph
		for (double alpha : alphas) {
			NetWorthSolution candidate = mostAnomalousSubgraphIter(G, alpha, k, repeat);
			if (mostAnomalousSubgraph == null || candidate.getNetWorth() > mostAnomalousSubgraph.getNetWorth()) {
				mostAnomalousSubgraph = candidate;
			}
		}
		return new MacsSolution(mostAnomalousSubgraph.getNodes(), mostAnomalousSubgraph.getNetWorth());
	}

	
	public static MacsSolution colCodeMACSIter(ColorableGraph G, double alphaMax, int k, int repeat, Random random) {
		HashSet<Double> alphas = new HashSet<Double>();
		NetWorthSolution mostAnomalousSubgraph = null;
		// Gather all possible values of alpha, that is, prizes of all anomalous vertices in G
		for (int u : G.getAllNodes()) {
			double alpha = G.getPrize(u);
			if (alpha <= alphaMax) {
				alphas.add(alpha);
			}
		}
		if (alphas.isEmpty()) {
			alphas.add(alphaMax);
		}
		// For every value of alpha, compute the most anomalous subgraph
		for (double alpha : alphas) {
			NetWorthSolution candidate = mostAnomalousSubgraphIter(G, alpha, k, repeat, random);
			if (mostAnomalousSubgraph == null || candidate.getNetWorth() > mostAnomalousSubgraph.getNetWorth()) {
				mostAnomalousSubgraph = candidate;
			}
		}
		return new MacsSolution(mostAnomalousSubgraph.getNodes(), mostAnomalousSubgraph.getNetWorth());
	}

	public static MacsSolution colCodeMACSIterParallel(ColorableGraph G, double alphaMax, int k, int repeat) throws InterruptedException,
			ExecutionException {
		HashSet<Double> alphas = new HashSet<Double>();
		NetWorthSolution mostAnomalousSubgraph = null;
		// Gather all possible values of alpha, that is, prizes of all anomalous vertices in G
		for (int u : G.getAllNodes()) {
			double alpha = G.getPrize(u);
			if (alpha <= alphaMax) {
				alphas.add(alpha);
			}
		}
		if (alphas.isEmpty()) {
			alphas.add(alphaMax);
		}
		// For every value of alpha, compute the most anomalous subgraph
		for (double alpha : alphas) {
			NetWorthSolution candidate = mostAnomalousSubgraphIterParallel(G, alpha, k, repeat);
			if (mostAnomalousSubgraph == null || candidate.getNetWorth() > mostAnomalousSubgraph.getNetWorth()) {
				mostAnomalousSubgraph = candidate;
			}
		}
		return new MacsSolution(mostAnomalousSubgraph.getNodes(), mostAnomalousSubgraph.getNetWorth());
	}

	/**
	 * Score of a set of setSize nodes, anomalousCount of them anomalous: setSize times
	 * KL(fraction, alpha). With alpha 0.05, one anomalous node alone scores ln(20), about 3.00,
	 * and one normal node scores ln(1/0.95), about 0.051. setSize must be positive.
	 */
	private static double BJ(double alpha, int anomalousCount, int setSize) {
		return setSize * KL((double) anomalousCount / setSize, alpha);
	}
	
	/**
	 * KL divergence between Bernoulli(a) and Bernoulli(b). The ends a = 0 and a = 1 are handled
	 * apart because 0 * log 0 would give NaN. b must lie strictly between 0 and 1, so alpha may
	 * not be 0 or 1. The asserts only run with -ea.
	 */
	private static double KL(double a, double b) {
		assert a >= 0 && a <= 1;
		assert b > 0 && b < 1;
		return 	a == 0 ? 
					Math.log( 1/(1-b) ) : 
					a == 1 ? 
						Math.log(1/b) :
						a*Math.log(a/b) + (1-a)*Math.log((1-a)/(1-b))
				;
	}


	/**
	 * Uses iterations based on color coding method.
	 * 
	 * @return the most anomalous subgraph found
	 */
	public static NetWorthSolution mostAnomalousSubgraph(ColorableGraph G, double alpha, int k, double epsilon) {
		
		// Colors go from 0, 1, ... (k-1)
		// Randomly assign colors to nodes!!! Epsilon changes!
		Random random = new Random();
		// e^k * ln(1/epsilon) colorings: for k = 5 and epsilon = 0.01, 148.41 * 4.605 gives about
		// 683. epsilon must be below 1; at 1 or above, repeat is 0 or less, no coloring runs and
		// null is returned.
		int repeat = (int) Math.round(Math.exp(k) * Math.log(1 / epsilon));
		System.out.println(repeat + " colorings will be evaluated");
		System.out.println("k = " + k);

		NetWorthSolution mostAnomalousSubgraph = null;
		// A given k-node subgraph gets k distinct colors with probability k!/k^k, at least e^-k,
		// which is why repeat scales with e^k.
		for (int i = 0; i < repeat; i++) {
			// Repaints G itself, so the caller's graph keeps the colors of the last coloring.
			for(int u : G.getAllNodes()) {
				G.paintNode(u, random.nextInt(k));
			}
			NetWorthSolution candidate = explorationStep(G, alpha, k);
			if (mostAnomalousSubgraph == null || candidate.getNetWorth() > mostAnomalousSubgraph.getNetWorth()) {
				mostAnomalousSubgraph = candidate;
			}
		}
		return mostAnomalousSubgraph;
	}
	
	/**
	 * Uses iterations based on color coding method.
	 * 
	 * @return the most anomalous subgraph found
	 */
	public static NetWorthSolution mostAnomalousSubgraph(ColorableGraph G, double alpha, int k, double epsilon, Random random) {
		
		// Colors go from 0, 1, ... (k-1)
		// Randomly assign colors to nodes!!! Epsilon changes!
		int repeat = (int) Math.round(Math.exp(k) * Math.log(1 / epsilon));
		System.out.println(repeat + " colorings will be evaluated");
		System.out.println("k = " + k);

		NetWorthSolution mostAnomalousSubgraph = null;
		for (int i = 0; i < repeat; i++) {
			for(int u : G.getAllNodes()) {
				G.paintNode(u, random.nextInt(k));
			}
			NetWorthSolution candidate = explorationStep(G, alpha, k);
			if (mostAnomalousSubgraph == null || candidate.getNetWorth() > mostAnomalousSubgraph.getNetWorth()) {
				mostAnomalousSubgraph = candidate;
			}
		}
		return mostAnomalousSubgraph;
	}

	/**
	 * Uses number of repetitions for iterating.
	 * 
	 * @return the most anomalous subgraph found
	 */
	public static NetWorthSolution mostAnomalousSubgraphIter(ColorableGraph G, double alpha,
			int k, int repeat) {
		
		// Colors go from 0, 1, ... (k-1)
		// Randomly assign colors to nodes!!! no dependency on epsilon
		Random random = new Random();
		System.out.println(repeat + " colorings will be evaluated");
		System.out.println("k = " + k);

		NetWorthSolution mostAnomalousSubgraph = null;
		// With repeat 0 or less no coloring runs and null is returned.
		for (int i = 0; i < repeat; i++) {
			for(int u : G.getAllNodes()) {
				G.paintNode(u, random.nextInt(k));
			}
			NetWorthSolution candidate = explorationStep(G, alpha, k);
			if (mostAnomalousSubgraph == null || candidate.getNetWorth() > mostAnomalousSubgraph.getNetWorth()) {
				mostAnomalousSubgraph = candidate;
			}
		}
		return mostAnomalousSubgraph;
	}
	
	

	
	/**
	 * Uses number of repetitions for iterating and a given random generator for assigning colors
	 * 
	 * @return the most anomalous subgraph found
	 */
	public static NetWorthSolution mostAnomalousSubgraphIter(ColorableGraph G, double alpha,
			int k, int repeat, Random random) {
		
		// Colors go from 0, 1, ... (k-1)
		// Randomly assign colors to nodes!!! no dependency on epsilon
		System.out.println(repeat + " colorings will be evaluated");
		System.out.println("k = " + k);

		NetWorthSolution mostAnomalousSubgraph = null;
		for (int i = 0; i < repeat; i++) {
			for(int u : G.getAllNodes()) {
				G.paintNode(u, random.nextInt(k));
			}
			NetWorthSolution candidate = explorationStep(G, alpha, k);
			if (mostAnomalousSubgraph == null || candidate.getNetWorth() > mostAnomalousSubgraph.getNetWorth()) {
				mostAnomalousSubgraph = candidate;
			}
		}
		return mostAnomalousSubgraph;
	}

	/**
	 * Runs a single iteration of the color coding dynamic program for the current coloring of G
	 * 
	 * @return the certificate of the most anomalous subgraph for the specified
	 *         graph, alpha, and k
	 */
	private static NetWorthSolution explorationStep(ColorableGraph G, double alpha, int k) {

		// Bitmask of all k colors, bit c standing for color c: for k = 3 this is 0b111 = 7. Each
		// node's table has (2^k)^2 slots, 1024 for k = 5.
		int colorset = (1 << k) - 1;

		// key: node
		// 1st value: binary colorset
		// 2nd value: number of anomalous nodes
		HashMap<Integer, CopyOfColorCodingState[][]> optTable = new HashMap<Integer, CopyOfColorCodingState[][]>();
		int bestRoot = -1;
		int bestColorset = -1;
		int bestAnomalousCount = -1;
		// Starts below any score. BJ is never negative, so the first single node always replaces
		// it and bestRoot is set as long as G has at least one node.
		double bestAnomalyScore = -1;

		// single nodes:
		for (int u : G.getAllNodes()) {

			// initialize table
			optTable.put(u, new CopyOfColorCodingState[colorset + 1][colorset + 1]);

			// C runs over the single-color masks 1, 2, 4, ... Only the mask of u's own color gets
			// an entry, stored under count 1 if u is anomalous, else 0.
			for (int C = 1; C <= colorset; C <<= 1) {
				// Define state
				CopyOfColorCodingState s = new CopyOfColorCodingState();
				// subsets containing only 1 color:
				if (ColorSet.hasColor(C, G.getColor(u))) {
					// check if node is anomalous or not
					if (G.getPrize(u) <= alpha) {
						s.anomalyScore = BJ(alpha, 1, 1);
						optTable.get(u)[C][1] = s;

						// Check if this is the max available
						if (s.anomalyScore > bestAnomalyScore) {
							bestAnomalyScore = s.anomalyScore;
							bestRoot = u;
							bestColorset = C;
							bestAnomalousCount = 1;
						}
					} else { // node is normal
						s.anomalyScore = BJ(alpha, 0, 1);
						optTable.get(u)[C][0] = s;

						// Check if this is the max available
						if (s.anomalyScore > bestAnomalyScore) {
							bestAnomalyScore = s.anomalyScore;
							bestRoot = u;
							bestColorset = C;
							bestAnomalousCount = 0;
						}

					}
				}
			}
		}

		// rest of subgraphs, by growing colorset size
		for (int size = 2; size <= k; size++) {
			// every colorset with exactly size colors
			for (int C = ((1 << size) - 1); C <= colorset; C = ColorSet.nexPermutation(C)) {
				// U is the number of anomalous nodes the tree rooted at u must hold, from 0 up to
				// the size of C.
				for (int U = 0; U <= ColorSet.size(C); U++) {
					for (int u : G.getAllNodes()) {

						// now we are finding the best possible solution for u
						CopyOfColorCodingState solutionForNode = null;

						int uColor = G.getColor(u);
						
						// u's own color must be in C, since the tree rooted at u uses exactly the
						// colors of C.
						if (!ColorSet.hasColor(C, uColor))
							continue;

						for (int v : G.getNeighbors(u)) {
							int vColor = G.getColor(v);

							// Splits C into Cu, the part kept at u, and the disjoint Cv, the part
							// for the subtree hung from neighbor v.
							for (int Cu = ColorSet.nextSubset(C, C); Cu > 0; Cu = ColorSet.nextSubset(C,
									Cu)) {
								int Cv = ColorSet.difference(C, Cu);
								// Repetitions are not allowed
								if (!ColorSet.hasColor(Cu, uColor) || !ColorSet.hasColor(Cv, vColor)) {
									continue;
								}
								
								// Bounds Uu so both parts are feasible: Uv = U - Uu cannot exceed
								// the size of Cv, and Uu cannot exceed the size of Cu. For U = 3
								// with both parts of size 2, Uu runs from 1 to 2.
								for(int Uu = Math.max(0, U-ColorSet.size(Cv)) ; Uu <= Math.min(U, ColorSet.size(Cu)) ; Uu++) {
									int Uv = U-Uu;
									if(optTable.get(u)[Cu][Uu] != null
											&& optTable.get(v)[Cv][Uv] != null) {
										if (solutionForNode == null) {
											solutionForNode = new CopyOfColorCodingState();
										}
										// The score depends only on U and the size of C, not on
										// the split, so every valid split scores the same and the
										// first one found is kept.
										double candidateAnomalyScore = BJ(alpha, U, ColorSet.size(C));
										if(candidateAnomalyScore > solutionForNode.anomalyScore) {
											solutionForNode.anomalyScore = candidateAnomalyScore;
											solutionForNode.setLeftChild(u, Cu, Uu);
											solutionForNode.setRightChild(v, Cv, Uv);
										}
									}
								}
								

							}
						}
						// Stores null when no neighbor and split fit, so the null checks above
						// skip this state for larger colorsets.
						optTable.get(u)[C][U] = solutionForNode;

						// Check if this is the max available
						if (solutionForNode != null && solutionForNode.anomalyScore > bestAnomalyScore) {
							bestAnomalyScore = solutionForNode.anomalyScore;
							bestRoot = u;
							bestColorset = C;
							bestAnomalousCount = U;
						}
					}
				}
			}
		}

		// Recovers the single best state over all roots, colorsets and counts seen in this
		// coloring.
		return recoverSubgraphFromTable(optTable, G, bestRoot, bestColorset, bestAnomalousCount);

	}

	private static NetWorthSolution recoverSubgraphFromTable(HashMap<Integer, CopyOfColorCodingState[][]> optTable,
			ColorableGraph G, int root, int Croot, int Uroot) {
		// The net worth of the result is the anomaly score of the root state.
		NetWorthSolution solution = new NetWorthSolution(root, optTable.get(root)[Croot][Uroot].anomalyScore);
		traverseStateData(optTable, G, root, Croot, Uroot, solution.getEdges());
		return solution;
	}

	private static void traverseStateData(HashMap<Integer, CopyOfColorCodingState[][]> optTable, ColorableGraph G,
			int u, int Cu, int Uu, ArrayList<Edge> edges) {
		// The left child is u itself with part of the colorset, and the right child is a neighbor.
		// An edge is therefore added only when following the right child. Single-node states have
		// no children and end the recursion.
		CopyOfColorCodingState s = optTable.get(u)[Cu][Uu];
		if (s.leftChild != null) {
			traverseStateData(optTable, G, s.leftChild.node, s.leftChild.colorset, s.leftChild.anomalousCount, edges);
		}
		if (s.rightChild != null) {
			edges.add(G.getEdgeData(u, s.rightChild.node)); 
			traverseStateData(optTable, G, s.rightChild.node, s.rightChild.colorset, s.rightChild.anomalousCount, edges);
		}
	}

	/**
	 * Uses epsilon for iterating and parallelism for making things faster.
	 * 
	 * @return the most anomalous subgraph found
	 */
	public static NetWorthSolution mostAnomalousSubgraphParallel(
			final ColorableGraph G, final double alpha, final int k, double epsilon) throws InterruptedException,
			ExecutionException {
		
		// Colors go from 0, 1, ... (k-1)
		// Randomly assign colors to nodes!!! Epsilon changes!
		final Random random = new Random();
		int repeat = (int) Math.round(Math.exp(k) * Math.log(1 / epsilon));
		System.out.println(repeat + " colorings will be evaluated");
		System.out.println("k = " + k);
		// Starts at node id 0. If G has no node 0, the first node visited replaces it.
		int maxPrizeNode = 0;
		
		// Find the node with the highest prize
		for(int u : G.getAllNodes()) {
			if(!G.hasNode(maxPrizeNode)) {
				maxPrizeNode = u;
			}else if(G.getPrize(u) > G.getPrize(maxPrizeNode)) {
				maxPrizeNode = u;
			}
		}
		
		double maxPrize = G.getPrize(maxPrizeNode);
		// The baseline result is the highest-prize node alone, scored as a set of one. A coloring
		// replaces it only with a strictly higher score.
		NetWorthSolution mostAnomalousSubgraph = new NetWorthSolution(maxPrizeNode, BJ(alpha, maxPrize <= alpha ? 1 : 0, 1));
		
		int threads = Runtime.getRuntime().availableProcessors();
		ExecutorService service = Executors.newFixedThreadPool(threads);

		ArrayList<Future<NetWorthSolution>> futures = new ArrayList<Future<NetWorthSolution>>();
		for (int i = 0; i < repeat; i++) {
			// Each task paints its own shallowCopy, so concurrent tasks never paint the same graph
			// object.
			final ColorableGraph copy = G.shallowCopy();
			Callable<NetWorthSolution> callable = new Callable<NetWorthSolution>() {
				@Override
				public NetWorthSolution call() throws Exception {
					for(int u : copy.getAllNodes()) {
						copy.paintNode(u, random.nextInt(k));
					}
					return explorationStep(copy, alpha, k);
				}
			};
			Future<NetWorthSolution> future = service.submit(callable);
			futures.add(future);
		}
		// Lets the submitted colorings finish while accepting no new tasks.
		service.shutdown();

		for (Future<NetWorthSolution> future : futures) {
			// get blocks until that coloring is done. An exception inside a task surfaces here as
			// ExecutionException.
			if (future.get().getNetWorth() > mostAnomalousSubgraph.getNetWorth()) {
				mostAnomalousSubgraph = future.get();
			}
		}
		return mostAnomalousSubgraph;
	}

	/**
	 * Uses iteration number for iterating and parallelism for making things
	 * faster.
	 * 
	 * @return the most anomalous subgraph found
	 */
	public static NetWorthSolution mostAnomalousSubgraphIterParallel( final ColorableGraph G,
			final double alpha, final int k, final int repeat) throws InterruptedException, ExecutionException {
		
		// Colors go from 0, 1, ... (k-1)
		// Randomly assign colors to nodes!!! no dependency on epsilon
		final Random random = new Random();
		// Same as mostAnomalousSubgraphParallel, but with repeat given directly.
		System.out.println(repeat + " colorings will be evaluated");
		System.out.println("k = " + k);
		int maxPrizeNode = 0;
		
		// Find the node with the highest prize
		for(int u : G.getAllNodes()) {
			if(!G.hasNode(maxPrizeNode)) {
				maxPrizeNode = u;
			}else if(G.getPrize(u) > G.getPrize(maxPrizeNode)) {
				maxPrizeNode = u;
			}
		}

		double maxPrize = G.getPrize(maxPrizeNode);
		NetWorthSolution mostAnomalousSubgraph = new NetWorthSolution(maxPrizeNode, BJ(alpha, maxPrize <= alpha ? 1 : 0, 1));
		
		int threads = Runtime.getRuntime().availableProcessors();
		ExecutorService service = Executors.newFixedThreadPool(threads);

		ArrayList<Future<NetWorthSolution>> futures = new ArrayList<Future<NetWorthSolution>>();
		for (int i = 0; i < repeat; i++) {
			final ColorableGraph copy = G.shallowCopy();
			Callable<NetWorthSolution> callable = new Callable<NetWorthSolution>() {
				@Override
				public NetWorthSolution call() throws Exception {
					for(int u : copy.getAllNodes()) {
						copy.paintNode(u, random.nextInt(k));
					}
					return explorationStep(copy, alpha, k);
				}
			};
			Future<NetWorthSolution> future = service.submit(callable);
			futures.add(future);
		}
		service.shutdown();

		for (Future<NetWorthSolution> future : futures) {
			if (future.get().getNetWorth() > mostAnomalousSubgraph.getNetWorth()) {
				mostAnomalousSubgraph = future.get();
			}
		}
		return mostAnomalousSubgraph;
	}
	
	/**
	 * Returns the best net worth after each coloring instead of a subgraph, showing how the best
	 * value grows with the number of colorings.
	 */
	public static double[] mostAnomalousSubgraphParallelIterations(
			final ColorableGraph G, final double alpha, final int k, double epsilon) throws InterruptedException,
			ExecutionException {
		
		// Colors go from 0, 1, ... (k-1)
		// Randomly assign colors to nodes!!! Epsilon changes!
		final Random random = new Random();
		int repeat = (int) Math.round(Math.exp(k) * Math.log(1 / epsilon));
		System.out.println(repeat + " colorings will be evaluated");
		System.out.println("k = " + k);
		int maxPrizeNode = 0;
		
		// Find the node with the highest prize
		for(int u : G.getAllNodes()) {
			if(!G.hasNode(maxPrizeNode)) {
				maxPrizeNode = u;
			}else if(G.getPrize(u) > G.getPrize(maxPrizeNode)) {
				maxPrizeNode = u;
			}
		}

		int threads = Runtime.getRuntime().availableProcessors();
		ExecutorService service = Executors.newFixedThreadPool(threads);

		ArrayList<Future<NetWorthSolution>> futures = new ArrayList<Future<NetWorthSolution>>();
		for (int i = 0; i < repeat; i++) {
			final ColorableGraph copy = G.shallowCopy();
			Callable<NetWorthSolution> callable = new Callable<NetWorthSolution>() {
				@Override
				public NetWorthSolution call() throws Exception {
					for(int u : copy.getAllNodes()) {
						copy.paintNode(u, random.nextInt(k));
					}
					return explorationStep(copy, alpha, k);
				}
			};
			Future<NetWorthSolution> future = service.submit(callable);
			futures.add(future);
		}
		service.shutdown();

		// best net worth seen up to each coloring
		double[] bestSolutionAt = new double[repeat];
		// bestSolutionAt[i] is the best net worth over colorings 0..i in submission order, a
		// running maximum: net worths 2, 1, 3 give 2, 2, 3. With repeat 0 the array is empty; with
		// repeat below 0 its creation throws.
		int i = 0;
		for (Future<NetWorthSolution> future : futures) {
			if(i==0)
				bestSolutionAt[0] = future.get().getNetWorth();
			else
				bestSolutionAt[i] = Math.max(future.get().getNetWorth(),bestSolutionAt[i-1]);
			i++;
		}
		return bestSolutionAt;
	}
	
}
