/*
 * Searches a node-colored graph for a high-prize tree by trying many random colorings. Each entry
 * point first takes the highest-prize node as a single-node fallback, then paints every node with
 * a random color in [0, k) and runs explorationStep, a dynamic program over color-set bitmasks and
 * budget. recoverTreeFromTable and traverseStateData turn the winning table entry back into a root
 * and an edge list. The sequential methods repaint G itself, while the parallel ones give each
 * task its own shallowCopy in a thread pool and read the results in submission order.
 */
package com.mimero.budgeted.steiner;

import com.mimero.common.ColorSet;
import com.mimero.common.ColorableGraph;
import com.mimero.common.Edge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Color-coding algorithms for finding trees of maximum prize in a colored
 * graph.
 */
public class ColorCoding {

	/**
	 * Attempts to find a tree of maximum prize in the graph G using the
	 * color-coding technique. Edge weights are scaled by epsilon * bWeight / |V|
	 * and rounded down. The number of random colorings grows exponentially in the
	 * variable k where k is number of available colors for nodes.
	 * <p>
	 * 
	 * @param G
	 *            The colored graph from which a solution is to be drawn.
	 * @param bWeight
	 *            The budget weight.
	 * @param k
	 *            The number of colors.
	 * @param delta
	 *            Factor for random coloring repetitions.
	 * @param epsilon
	 *            Scaling factor for the edge weights.
	 * @return The best solution found over all colorings.
	 */
	public static BudgetedSolution netWorth(ColorableGraph G, int bWeight, int k, double delta, double epsilon) {
		Random r = new Random();
		// For example k = 3 and delta = 0.05 give e^3 ≈ 20.09 times ln 20 ≈ 3.00, about 60.2,
		// rounded to 60 colorings.
		int repetitions = (int) Math.round(Math.exp(k) * Math.log(1 / delta));
		System.out.println(repetitions + " colorings will be evaluated");
		System.out.println("k = " + k);
		// Rescaling overwrites the weights in G itself, so a second call would scale the already
		// scaled weights; for example bWeight 10, epsilon 0.1 and size 5 give mu = 0.2, and weight
		// 0.5 becomes floor(2.5) = 2.
		double mu = (epsilon * bWeight) / G.size();
		for (Edge e : G.getAllEdges()) {
			e.setWeight(Math.floor(e.getWeight() / mu));
		}
		// rootNode starts at 0; if node 0 is absent, the first iterated node replaces it, and
		// after that only a strictly larger prize does, so on a tie the earlier node stays.
		int rootNode = 0;
		for (int i : G.getAllNodes()) {
			if (!G.hasNode(rootNode)) {
				rootNode = i;
			} else if (G.getPrize(i) > G.getPrize(rootNode)) {
				rootNode = i;
			}
		}
		double netWorth = G.getPrize(rootNode);
		BudgetedSolution t = new BudgetedSolution(rootNode, netWorth);
		for (int i = 0; i < repetitions; i++) {
			for (int j : G.getAllNodes()) {
				G.paintNode(j, r.nextInt(k));
			}
			// The budget is scaled as the weights are: floor(bWeight / mu).
			BudgetedSolution tNew = explorationStep(G, (int) (bWeight / mu), k);
			// A new coloring wins only with a strictly larger prize, so on a tie the earlier
			// result is kept.
			if (tNew.getPrize() > t.getPrize()) {
				t = tNew;
			}
		}
		return t;
	}

	public static BudgetedSolution netWorthIter(ColorableGraph G, int k, int repetitions) {
		Random r = new Random();
		System.out.println(repetitions + " colorings will be evaluated");
		System.out.println("k = " + k);
		int rootNode = 0;
		for (int i : G.getAllNodes()) {
			if (!G.hasNode(rootNode)) {
				rootNode = i;
			} else if (G.getPrize(i) > G.getPrize(rootNode)) {
				rootNode = i;
			}
		}
		double netWorth = G.getPrize(rootNode);
		BudgetedSolution t = new BudgetedSolution(rootNode, netWorth);
		for (int i = 0; i < repetitions; i++) {
			for (int j : G.getAllNodes()) {
				G.paintNode(j, r.nextInt(k));
			}
			// With budget 0, any edge whose weight truncates to 1 or more makes r negative and is
			// skipped, so only edges whose weight truncates to 0 can join a tree.
			BudgetedSolution tNew = explorationStep(G, 0, k);
			if (tNew.getPrize() > t.getPrize()) {
				t = tNew;
			}
		}
		return t;
	}

	/**
	 * This method runs a step from the color coding dynamic programming algorithm
	 * where a coloring is given on the vertices of G
	 * 
	 * @param G
	 *            The colored graph.
	 * @param bDelta
	 *            The budget weight.
	 * @param k
	 *            The number of colors
	 * @return The tree with maximum net worth for the current coloring.
	 */
	private static BudgetedSolution explorationStep(ColorableGraph G, int bDelta, int k) {
		// All k bits set: k = 3 gives 7 (binary 111), so each node's table has 2^k color-set rows
		// and bDelta + 1 budget columns.
		int endColorSet = (1 << k) - 1;
		HashMap<Integer, ColorCodingState[][]> optTable = new HashMap<>();
		Set<Integer> nodes = G.getAllNodes();
		for (int v : nodes) {
			optTable.put(v, new ColorCodingState[endColorSet + 1][bDelta + 1]);
			// Only single-bit masks 1, 2, 4, ... are seeded here; the node's prize goes to the one
			// whose color matches and 0 to the rest, with one state object shared across every
			// budget column.
			for (int b = 1; b <= endColorSet; b = b << 1) {
				ColorCodingState s = new ColorCodingState();
				if (ColorSet.hasColor(b, G.getColor(v))) {
					s.netWorth = G.getPrize(v);
				} else {
					s.netWorth = 0;
				}
				for (int i = 0; i <= bDelta; i++) {
					optTable.get(v)[b][i] = s;
				}
			}
		}
		// Color sets are filled in order of size from 2 up to k, so the entries for the two parts
		// T1 and T2, which have fewer colors than T, are already in the table when T is combined;
		// T starts at the lowest mask with i bits, e.g. 3 for i = 2.
		for (int i = 2; i <= k; i++) {
			int T = (1 << i) - 1;
			while (T <= endColorSet) {
				for (int b = 0; b <= bDelta; b++) {
					for (int v : nodes) {
						ColorCodingState vState = new ColorCodingState();
						int vColor = G.getColor(v);
						// A node whose color is not in T gets no entry for that T, leaving it
						// null; the check at the split keeps such entries from being read.
						if (!ColorSet.hasColor(T, vColor)) {
							continue;
						}
						for (int x : G.getNeighbors(v)) {
							int xColor = G.getColor(x);
							// The edge weight is truncated to an int and paid out of b, and the
							// remaining r is split every way between v's part and x's part: b = 5
							// and weight 2 give r = 3 and the splits (0,3), (1,2), (2,1), (3,0).
							int edgeBWeight = (int) G.getWeight(v, x);
							int r = b - edgeBWeight;
							if (r < 0) {
								continue;
							}
							for (int T1 = ColorSet.nextSubset(T, T); T1 > 0; T1 = ColorSet.nextSubset(T, T1)) {
								int T2 = ColorSet.difference(T, T1);
								if (ColorSet.hasColor(T1, vColor) && ColorSet.hasColor(T2, xColor)) {
									for (int r1 = 0; r1 <= r; r1++) {
										int r2 = r - r1;
										ColorCodingState state1 = optTable.get(v)[T1][r1];
										ColorCodingState state2 = optTable.get(x)[T2][r2];
										// Net worth adds only the prizes of the two parts; edge
										// weight consumes budget but is not subtracted.
										double netWorth = state1.netWorth + state2.netWorth;
										// Because vState starts at 0 and the test is strict, a
										// combination worth 0 is never recorded, and the first of
										// several equal maxima is kept.
										if (netWorth > vState.netWorth) {
											vState.netWorth = netWorth;
											// The left child is v itself with the smaller set T1
											// (the rest of v's tree); the right child is neighbour
											// x's tree with T2, joined through edge (v, x).
											vState.setLeftChild(v, T1, r1);
											vState.setRightChild(x, T2, r2);
										}
									}
								}
							}
						}
						// Stored even when nothing beat 0, giving an entry with net worth 0 and no
						// children, which recovers as a tree with no edges.
						optTable.get(v)[T][b] = vState;
					}
				}
				T = ColorSet.nexPermutation(T);
			}
		}
		return recoverTreeFromTable(optTable, G, endColorSet, bDelta);
	}

	private static BudgetedSolution recoverTreeFromTable(HashMap<Integer, ColorCodingState[][]> optTable,
			ColorableGraph G, int endColorSet, int bDelta) {
		int root = 0;
		// Starting at -1 lets the first node with a net worth of 0 or more win; on ties the first
		// node iterated keeps the root. The full color set always contains each node's color, so
		// the entries read here are filled.
		double largestNetWorth = -1;
		for (int i : G.getAllNodes()) {
			if (optTable.get(i)[endColorSet][bDelta].netWorth > largestNetWorth) {
				largestNetWorth = optTable.get(i)[endColorSet][bDelta].netWorth;
				root = i;
			}
		}
		// Built with the two-argument constructor, so the weight of the returned solution stays 0
		// while edges are appended.
		BudgetedSolution solution = new BudgetedSolution(root, largestNetWorth);
		traverseStateData(optTable, G, root, endColorSet, bDelta, solution.getEdges());
		return solution;
	}

	private static void traverseStateData(HashMap<Integer, ColorCodingState[][]> optTable, ColorableGraph G, int node,
			int color, int budget, ArrayList<Edge> edges) {
		// The left link stays at the same node with a smaller color set and adds no edge; only the
		// right link adds the edge to the child node. Each step uses a smaller color set, so the
		// recursion ends after at most k levels.
		if (optTable.get(node)[color][budget].leftChild != null) {
			traverseStateData(optTable, G, optTable.get(node)[color][budget].leftChild.node,
					optTable.get(node)[color][budget].leftChild.colorset,
					optTable.get(node)[color][budget].leftChild.budget, edges);
		}
		if (optTable.get(node)[color][budget].rightChild != null) {
			edges.add(G.getEdgeData(node, optTable.get(node)[color][budget].rightChild.node));
			traverseStateData(optTable, G, optTable.get(node)[color][budget].rightChild.node,
					optTable.get(node)[color][budget].rightChild.colorset,
					optTable.get(node)[color][budget].rightChild.budget, edges);
		}
	}

	public static BudgetedSolution netWorthParallel(ColorableGraph G, int k, double epsilon)
			throws InterruptedException, ExecutionException {
		Random r = new Random();
		// Here epsilon plays the role of delta in netWorth, and the budget passed to
		// explorationStep is 0, so edge weights are not rescaled.
		int repetitions = (int) Math.round(Math.exp(k) * Math.log(1 / epsilon));
		System.out.println(repetitions + " colorings will be evaluated");
		System.out.println("k = " + k);
		int rootNode = 0;
		for (int i : G.getAllNodes()) {
			if (!G.hasNode(rootNode)) {
				rootNode = i;
			} else if (G.getPrize(i) > G.getPrize(rootNode)) {
				rootNode = i;
			}
		}
		double netWorth = G.getPrize(rootNode);
		BudgetedSolution t = new BudgetedSolution(rootNode, netWorth);
		// One task per coloring, all sharing a single java.util.Random, which is safe for
		// concurrent use.
		int cores = Runtime.getRuntime().availableProcessors();
		ExecutorService executorPool = Executors.newFixedThreadPool(cores);
		ArrayList<Future<BudgetedSolution>> solutions = new ArrayList<>();
		for (int i = 0; i < repetitions; i++) {
			ColorableGraph copy = G.shallowCopy();
			Callable<BudgetedSolution> callable = new Callable<BudgetedSolution>() {
				public BudgetedSolution call() throws Exception {
					for (int j : copy.getAllNodes()) {
						copy.paintNode(j, r.nextInt(k));
					}
					return explorationStep(copy, 0, k);
				}
			};
			solutions.add(executorPool.submit(callable));
		}
		// shutdown stops new submissions but lets the queued tasks run; each get below blocks
		// until its task finishes and rethrows a task failure as ExecutionException.
		executorPool.shutdown();
		for (Future<BudgetedSolution> bs : solutions) {
			if (bs.get().getPrize() > t.getPrize()) {
				t = bs.get();
			}
		}
		return t;
	}

	/**
	 * Same as netWorthParallel, except that the caller fixes the number of colorings instead of
	 * deriving it from k.
	 */
	public static BudgetedSolution netWorthIterParallel(ColorableGraph G, int k, int repetitions)
			throws InterruptedException, ExecutionException {
		Random r = new Random();
		System.out.println(repetitions + " colorings will be evaluated");
		System.out.println("k = " + k);
		int rootNode = 0;
		for (int i : G.getAllNodes()) {
			if (!G.hasNode(rootNode)) {
				rootNode = i;
			} else if (G.getPrize(i) > G.getPrize(rootNode)) {
				rootNode = i;
			}
		}
		double netWorth = G.getPrize(rootNode);
		BudgetedSolution t = new BudgetedSolution(rootNode, netWorth);
		int cores = Runtime.getRuntime().availableProcessors();
		ExecutorService executorPool = Executors.newFixedThreadPool(cores);
		ArrayList<Future<BudgetedSolution>> solutions = new ArrayList<>();
		for (int i = 0; i < repetitions; i++) {
			ColorableGraph copy = G.shallowCopy();
			Callable<BudgetedSolution> callable = new Callable<BudgetedSolution>() {
				public BudgetedSolution call() throws Exception {
					for (int j : copy.getAllNodes()) {
						copy.paintNode(j, r.nextInt(k));
					}
					return explorationStep(copy, 0, k);
				}
			};
			solutions.add(executorPool.submit(callable));
		}
		executorPool.shutdown();
		for (Future<BudgetedSolution> bs : solutions) {
			if (bs.get().getPrize() > t.getPrize()) {
				t = bs.get();
			}
		}
		return t;
	}

	public static double[] netWorthParallelIterations(ColorableGraph G, int k, double epsilon)
			throws InterruptedException, ExecutionException {
		Random r = new Random();
		int repetitions = (int) Math.round(Math.exp(k) * Math.log(1 / epsilon));
		System.out.println(repetitions + " colorings will be evaluated");
		System.out.println("k = " + k);
		int rootNode = 0;
		for (int i : G.getAllNodes()) {
			if (!G.hasNode(rootNode)) {
				rootNode = i;
			} else if (G.getPrize(i) > G.getPrize(rootNode)) {
				rootNode = i;
			}
		}
		int cores = Runtime.getRuntime().availableProcessors();
		ExecutorService executorPool = Executors.newFixedThreadPool(cores);
		ArrayList<Future<BudgetedSolution>> solutions = new ArrayList<>();
		for (int i = 0; i < repetitions; i++) {
			ColorableGraph copy = G.shallowCopy();
			Callable<BudgetedSolution> callable = new Callable<BudgetedSolution>() {
				public BudgetedSolution call() throws Exception {
					for (int j : copy.getAllNodes()) {
						copy.paintNode(j, r.nextInt(k));
					}
					return explorationStep(copy, 0, k);
				}
			};
			solutions.add(executorPool.submit(callable));
		}
		executorPool.shutdown();
		// Running maximum in submission order: prizes 3, 1, 5 give 3, 3, 5, so entry i is the best
		// prize over the first i + 1 colorings; with 0 repetitions the array is empty.
		double[] bestSolutionAt = new double[repetitions];
		int i = 0;
		for (Future<BudgetedSolution> s : solutions) {
			if (i == 0) {
				bestSolutionAt[i] = s.get().getPrize();
			} else {
				bestSolutionAt[i] = Math.max(s.get().getPrize(), bestSolutionAt[i - 1]);
			}
			i++;
		}
		return bestSolutionAt;
	}

}
