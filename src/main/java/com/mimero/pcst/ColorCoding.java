/*
 * Approximates a maximum net-worth tree by color coding. Each repetition paints every node with a
 * random color in [0, k). explorationStep then fills a per-node table, indexed by color-set
 * bitmask, with the best net worth of a tree rooted at that node whose nodes use distinct colors
 * from the mask. recoverTreeFromTable picks the root with the best full-mask entry and follows the
 * stored child links to collect edges. The public entry points differ in how the repetition count
 * is given, whether a thread pool is used, and whether a tree or a running best per repetition is
 * returned.
 */
package com.mimero.pcst;

import com.mimero.common.ColorSet;
import com.mimero.common.ColorableGraph;
import com.mimero.common.Edge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ColorCoding {

    /**
     * Returns an approximate maximum net worth solution using color coding. The approximation
     * holds with a constant probability that is a function of k. If a constant probability greater than 1-epsilon is
     * desired then the number of repetitions should be set to e^{k} * \ln({1/epsilon})
     */
    public static NetWorthSolution netWorth(ColorableGraph G, int k, double epsilon) {
        Random random = new Random();
        // The repetition count is round(e^k * ln(1/epsilon)). For k = 4 and epsilon = 0.01 that is
        // round(54.6 * 4.61) = 251; epsilon = 1 gives 0, so only the single-node baseline comes
        // back.
        int repeat = (int) Math.round(Math.exp(k) * Math.log(1 / epsilon));
        System.out.println(repeat + " colorings will be evaluated");
        System.out.println("k = " + k);
        // Starts at node id 0. If the graph has no node 0, the first node iterated takes its
        // place; otherwise node 0 is compared like any other, and ties keep the earlier node.
        int maxPrizeNode = 0;
        for (int u : G.getAllNodes()) {
            if (!G.hasNode(maxPrizeNode)) {
                maxPrizeNode = u;
                continue;
            }
            if (G.getPrize(u) > G.getPrize(maxPrizeNode)) {
                maxPrizeNode = u;
            }
        }
        double maxPrize = G.getPrize(maxPrizeNode);
        // The baseline has no edges and only the top prize, so the returned worth is never below
        // the best single node.
        NetWorthSolution bestTree = new NetWorthSolution(maxPrizeNode, maxPrize);
        for (int i = 0; i < repeat; i++) {
            for (int u : G.getAllNodes()) {
                // Painting happens on G itself, so the last coloring stays on the caller's graph
                // after return.
                G.paintNode(u, random.nextInt(k));
            }
            NetWorthSolution candidate = explorationStep(G, k);
            // The strict comparison keeps the earliest of equal-worth trees.
            if (candidate.getNetWorth() > bestTree.getNetWorth()) {
                bestTree = candidate;
            }
        }
        return bestTree;
    }

    /**
     * Returns an approximate maximum net worth solution using color coding Specify the number of times a coloring
     * for the graph should be evaluated
     */
    public static NetWorthSolution netWorthIter(ColorableGraph G, int k, int repeat) {
        // Same search as netWorth, but the caller fixes the number of colorings directly.
        Random random = new Random();
        System.out.println(repeat + " colorings will be evaluated");
        System.out.println("k = " + k);
        int maxPrizeNode = 0;
        for (int u : G.getAllNodes()) {
            if (!G.hasNode(maxPrizeNode)) {
                maxPrizeNode = u;
                continue;
            }
            if (G.getPrize(u) > G.getPrize(maxPrizeNode)) {
                maxPrizeNode = u;
            }
        }
        double maxPrize = G.getPrize(maxPrizeNode);
        NetWorthSolution bestTree = new NetWorthSolution(maxPrizeNode, maxPrize);
        for (int i = 0; i < repeat; i++) {
            for (int u : G.getAllNodes()) {
                G.paintNode(u, random.nextInt(k));
            }
            NetWorthSolution candidate = explorationStep(G, k);
            if (candidate.getNetWorth() > bestTree.getNetWorth()) {
                bestTree = candidate;
            }
        }
        return bestTree;
    }

    /**
     * Single color coding exploration step
     */
    private static NetWorthSolution explorationStep(ColorableGraph G, int k) {
        // Bitmask of all k colors; k = 3 gives 7 (binary 111). Each node's array has colorset + 1
        // slots, so any mask indexes it directly.
        int colorset = (1 << k) - 1;
        HashMap<Integer, ColorCodingState[]> optTable = new HashMap<Integer, ColorCodingState[]>();
        Set<Integer> nodes = G.getAllNodes();
        for (int node : nodes) {
            optTable.put(node, new ColorCodingState[colorset + 1]);
            // Base case over the singleton masks 1, 2, 4, and so on. A node reaches the singleton
            // that ColorSet.hasColor matches to its own color with its prize alone; the other
            // singletons get 0.
            for (int color = 1; color <= colorset; color = color << 1) {
                ColorCodingState state = new ColorCodingState();

                if (ColorSet.hasColor(color, G.getColor(node))) {
                    state.netWorth = G.getPrize(node);
                } else {
                    state.netWorth = 0.0;
                }
                optTable.get(node)[color] = state;
            }
        }

        // Masks are filled in order of increasing size. Every strict sub-mask s1 and s2 read below
        // was therefore completed in an earlier round of i.
        for (int i = 2; i <= k; i++) {
            // looping through all the color sets having 'i' number of colors
            for (int subset = (1 << i) - 1; subset <= colorset; subset = ColorSet.nexPermutation(subset)) {
                for (int node : nodes) {

                    // Starts at worth 0 with no children, so a mask keeps 0 unless some split
                    // beats it.
                    ColorCodingState solutionForNode = new ColorCodingState(); // empty solution
                    int nodeColor = G.getColor(node);

                    // if the current color subset does not have the same color as the node, then we proceed to the next node
                    if (!ColorSet.hasColor(subset, nodeColor)) {
                        // Entries for masks lacking the node's color are left null. Nothing reads
                        // them, because the split check below only admits s1 with the node's color
                        // and s2 with the neighbor's color.
                        continue;
                    }

                    // looping through all the node neighborhood
                    for (int neighbor : G.getNeighbors(node)) {

                        int neighborColor = G.getColor(neighbor);
                        // looping through all possible splits of the color subset into two disjoint subsets
                        // 1. one of the subsets has to have the color of the node 2. the other subset has to
                        // have the color of the neighbor The first subset is referred to as S_1 The second
                        // subset is referred to as S difference S_1

                        for (int s1 = ColorSet.nextSubset(subset, subset); s1 > 0; s1 = ColorSet.nextSubset(
                                subset, s1)) {

                            // s1 runs over the nonzero sub-masks that ColorSet.nextSubset yields,
                            // and s2 is the remainder. The two parts share no color, and since
                            // each node has one color they cannot share a node.
                            int s2 = ColorSet.difference(subset, s1);

                            // The node's color must be in s1, its own part, and the neighbor's
                            // color in s2, the neighbor's subtree; other splits do not match how
                            // the table entries were built.
                            if (!(ColorSet.hasColor(s1, nodeColor) && ColorSet.hasColor(s2, neighborColor))) {
                                continue;
                            }

                            ColorCodingState s1Solution = optTable.get(node)[s1];
                            ColorCodingState s2Solution = optTable.get(neighbor)[s2];

                            // comparing the candidate solution with the current best solution for color set s
                            double candidateNetWorth = s1Solution.netWorth;
                            // The neighbor's subtree is attached only when its worth exceeds the
                            // edge weight. For example, s1 worth 10, s2 worth 7 and weight 3 give
                            // 14 with the neighbor attached, while s2 worth 2 gives 10 from s1
                            // alone.
                            if (s2Solution.netWorth > G.getWeight(node, neighbor)) {
                                candidateNetWorth += s2Solution.netWorth - G.getWeight(node, neighbor);
                            }

                            if (candidateNetWorth > solutionForNode.netWorth) {
                                solutionForNode.netWorth = candidateNetWorth;
                                // The left child points back to this node under the smaller mask
                                // s1. The right child, when set, names the neighbor and its mask
                                // s2; traverseStateData follows both to rebuild the edges.
                                solutionForNode.setLeftChild(node, s1);
                                if (s2Solution.netWorth > G.getWeight(node, neighbor)) {
                                    solutionForNode.setRightChild(neighbor, s2);
                                }
                            }
                        }
                    }
                    // Stored only after every neighbor and split has been tried, so larger masks
                    // read the final value.
                    optTable.get(node)[subset] = solutionForNode;
                }
            }
        }
        // Every node has an entry at the full mask, because that mask includes each color a node
        // can be painted.
        return recoverTreeFromTable(optTable, G, colorset);
    }

    private static NetWorthSolution recoverTreeFromTable(HashMap<Integer
            , ColorCodingState[]> optTable
            , ColorableGraph G, int colorset) {
        // The root is the node with the highest full-mask worth, with ties going to the first one
        // iterated. Starting bestNetWorth at -1 lets a node with worth 0 be chosen.
        int root = 0;
        double bestNetWorth = -1.0;
        for (int node : G.getAllNodes()) {
            if (optTable.get(node)[colorset].netWorth > bestNetWorth) {
                bestNetWorth = optTable.get(node)[colorset].netWorth;
                root = node;
            }
        }
        // The worth comes straight from the table. Edges are appended to the solution's own list
        // through getEdges.
        NetWorthSolution solution = new NetWorthSolution(root, bestNetWorth); // empty
        traverseStateData(optTable, G, root, colorset, solution.getEdges());
        return solution;
    }

    /**
     * Depth-first walk of the child links from (node, colorset), appending edges in visit order.
     * Each step moves to a strictly smaller mask, so the recursion is at most k levels deep.
     */
    private static void traverseStateData(HashMap<Integer, ColorCodingState[]> optTable, ColorableGraph G, int node,
                                          int colorset, ArrayList<Edge> edges) {
        // The left child is the same node under sub-mask s1, so this recursion adds no edge of its
        // own and only gathers that part's edges.
        if (optTable.get(node)[colorset].leftChild != null) {
            traverseStateData(optTable, G, optTable.get(node)[colorset].leftChild.node,
                    optTable.get(node)[colorset].leftChild.colorset, edges);
        }
        if (optTable.get(node)[colorset].rightChild != null) {
            // A right child is a real attachment: the edge to the neighbor is added first, then
            // the neighbor's subtree under s2 is walked.
            edges.add(G.getEdgeData(node, optTable.get(node)[colorset].rightChild.node));
            traverseStateData(optTable, G, optTable.get(node)[colorset].rightChild.node,
                    optTable.get(node)[colorset].rightChild.colorset, edges);
        }
    }

    /**
     * Parallel form of netWorth. Each repetition becomes a pool task that paints a copy from
     * G.shallowCopy() and runs explorationStep on that copy instead of on G.
     */
    public static NetWorthSolution netWorthParallel(final ColorableGraph G, final int k, final double epsilon)
            throws InterruptedException, ExecutionException {
        final Random random = new Random();
        int repeat = (int) Math.round(Math.exp(k) * Math.log(1 / epsilon));

        int maxPrizeNode = 0;
        for (int u : G.getAllNodes()) {
            if (!G.hasNode(maxPrizeNode)) {
                maxPrizeNode = u;
                continue;
            }
            if (G.getPrize(u) > G.getPrize(maxPrizeNode)) {
                maxPrizeNode = u;
            }
        }
        double maxPrize = G.getPrize(maxPrizeNode);
        NetWorthSolution bestTree = new NetWorthSolution(maxPrizeNode, maxPrize);

        int threads = Runtime.getRuntime().availableProcessors();
        // The pool size equals the available processors, and tasks beyond that wait in the queue.
        ExecutorService service = Executors.newFixedThreadPool(threads);

        List<Future<NetWorthSolution>> futures = new ArrayList<Future<NetWorthSolution>>();
        for (int i = 0; i < repeat; i++) {
            final ColorableGraph copy = G.shallowCopy();
            Callable<NetWorthSolution> callable = new Callable<NetWorthSolution>() {
                @Override
                public NetWorthSolution call() throws Exception {
                    for (int u : copy.getAllNodes()) {
                        // One Random is shared by all tasks; java.util.Random is thread-safe, but
                        // the draws interleave across threads.
                        copy.paintNode(u, random.nextInt(k));
                    }
                    return explorationStep(copy, k);
                }
            };
            futures.add(service.submit(callable));
        }
        // shutdown refuses new submissions but lets the tasks already submitted run to completion.
        service.shutdown();

        for (Future<NetWorthSolution> candidate : futures) {
            // get blocks until that task ends and rethrows a task failure as ExecutionException.
            // Results are compared in submission order, so ties keep the earlier one.
            if (candidate.get().getNetWorth() > bestTree.getNetWorth()) {
                bestTree = candidate.get();
            }
        }
        return bestTree;
    }


    /**
     * Same as netWorthParallel, but the caller gives the repetition count and progress is printed.
     */
    public static NetWorthSolution netWorthIterParallel(final ColorableGraph G, final int k, final int repeat)
            throws InterruptedException, ExecutionException {
        final Random random = new Random();
        System.out.println(repeat + " colorings will be evaluated");
        System.out.println("k = " + k);

        int maxPrizeNode = 0;
        for (int u : G.getAllNodes()) {
            if (!G.hasNode(maxPrizeNode)) {
                maxPrizeNode = u;
                continue;
            }
            if (G.getPrize(u) > G.getPrize(maxPrizeNode)) {
                maxPrizeNode = u;
            }
        }
        double maxPrize = G.getPrize(maxPrizeNode);
        NetWorthSolution bestTree = new NetWorthSolution(maxPrizeNode, maxPrize);

        int threads = Runtime.getRuntime().availableProcessors();
        ExecutorService service = Executors.newFixedThreadPool(threads);

        List<Future<NetWorthSolution>> futures = new ArrayList<Future<NetWorthSolution>>();
        for (int i = 0; i < repeat; i++) {
            final ColorableGraph copy = G.shallowCopy();
            Callable<NetWorthSolution> callable = new Callable<NetWorthSolution>() {
                @Override
                public NetWorthSolution call() throws Exception {
                    for (int u : copy.getAllNodes()) {
                        copy.paintNode(u, random.nextInt(k));
                    }
                    return explorationStep(copy, k);
                }
            };
            futures.add(service.submit(callable));
        }
        service.shutdown();

        for (Future<NetWorthSolution> candidate : futures) {
            if (candidate.get().getNetWorth() > bestTree.getNetWorth()) {
                bestTree = candidate.get();
            }
        }
        return bestTree;
    }

    /**
     * Returns the best worth seen after each coloring, in submission order, instead of a tree. The
     * values come only from explorationStep results.
     */
    public static double[] netWorthParallelIterations(final ColorableGraph G, final int k, final double epsilon)
            throws InterruptedException, ExecutionException {
        final Random random = new Random();
        int repeat = (int) Math.round(Math.exp(k) * Math.log(1 / epsilon));
        System.out.println(repeat + " colorings will be evaluated");
        System.out.println("k = " + k);

        int maxPrizeNode = 0;
        for (int u : G.getAllNodes()) {
            if (!G.hasNode(maxPrizeNode)) {
                maxPrizeNode = u;
                continue;
            }
            if (G.getPrize(u) > G.getPrize(maxPrizeNode)) {
                maxPrizeNode = u;
            }
        }

        int threads = Runtime.getRuntime().availableProcessors();
        ExecutorService service = Executors.newFixedThreadPool(threads);

        List<Future<NetWorthSolution>> futures = new ArrayList<Future<NetWorthSolution>>();
        for (int i = 0; i < repeat; i++) {
            final ColorableGraph copy = G.shallowCopy();
            Callable<NetWorthSolution> callable = new Callable<NetWorthSolution>() {
                @Override
                public NetWorthSolution call() throws Exception {
                    for (int u : copy.getAllNodes()) {
                        copy.paintNode(u, random.nextInt(k));
                    }
                    return explorationStep(copy, k);
                }
            };
            futures.add(service.submit(callable));
        }
        service.shutdown();

        // Running maximum: worths 5, 3, 8 give [5, 5, 8], and repeat 0 yields an empty array.
        double[] bestSolutionAt = new double[repeat];
        int index = 0;
        for (Future<NetWorthSolution> candidate : futures) {
            if (index == 0) {
                bestSolutionAt[0] = candidate.get().getNetWorth();
            } else {
                bestSolutionAt[index] = Math.max(candidate.get().getNetWorth(), bestSolutionAt[index - 1]);
            }
            index++;
        }
        return bestSolutionAt;
    }
}
