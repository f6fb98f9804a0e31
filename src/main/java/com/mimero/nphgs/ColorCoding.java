/*
 * Searches a prized, weighted graph for a connected group of at most k nodes, scored by the
 * Berk-Jones statistic on how many of its nodes have a prize at or below a threshold alpha. The
 * colCodeMACS entry points try each distinct prize up to alphaMax as alpha, rebuild the graph with
 * 0/1 prizes through makeNetworthInstance, and keep the best answer from a mostAnomalousSubgraph
 * variant. Each variant repeatedly paints nodes with random colors and runs explorationStep, a
 * dynamic program over color subsets; recoverTreeFromTable walks its table back into edges.
 * Parallel variants run each coloring as a task on its own shallow copy.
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

public class ColorCoding {

    /**
     * Scales the divergence by setSize. With alpha 0.05, one anomalous node alone scores
     * 1*ln(1/0.05) ≈ 3.00, while 2 anomalous out of 3 scores 3*(0.667*ln(13.33)+0.333*ln(0.351)) ≈
     * 4.13.
     */
    private static double berkJonesScore( double alpha, int anomalousCount, int setSize){
        return setSize*klDivergence( anomalousCount/(double)setSize, alpha);
    }

    /**
     * Bernoulli Kullback-Leibler divergence of q from p in natural log; the asserts run only when
     * the JVM has assertions enabled.
     */
    private static double klDivergence( double q, double p){
        assert (q >= 0 && q <= 1);
        assert (p > 0 && p < 1);
        // The endpoints are handled apart because the general formula would evaluate 0*log(0)
        // there, which is NaN in floating point.
        if( q == 0)
            return Math.log( 1/(1 - p));
        else if( q == 1)
            return Math.log( 1/p);
        else
            return q*Math.log( q/p) + (1-q)*Math.log( (1-q) / (1-p));
    }

    /**
     * Builds the 0/1 instance for one threshold: a node gets prize 1 when its prize in G is at or
     * below alpha and 0 otherwise, so a tree's summed prize counts its anomalous nodes. Prizes are
     * read from G and written to the copy H.
     */
    private static ColorableGraph makeNetworthInstance( final ColorableGraph G, double alpha){
        final ColorableGraph H = G.shallowCopy();

        for( int node : G.getAllNodes()){
            double weight;
            if( G.getPrize(node) <= alpha)
                weight = 1;
            else
                weight = 0;
            H.setPrize(node, weight);
        }

        return H;
    }

    /**
     * Tries every distinct prize at or below alphaMax as the threshold, falling back to alphaMax
     * alone when none qualifies, and returns the nodes and score of the best candidate. HashSet
     * iteration order is unspecified, and the strict comparison keeps the first candidate seen on
     * a tie.
     */
    public static MacsSolution colCodeMACS( ColorableGraph G, double alphaMax, int k, double epsilon){
        HashSet<Double> alphas = new HashSet<Double>();
        NetWorthSolution mostAnomalousSubgraph = null;
        
        for( int node : G.getAllNodes()){ // O(N)
            double alpha = G.getPrize(node);
            if( alpha <= alphaMax) alphas.add( alpha);
        }
        if( alphas.isEmpty()) alphas.add( alphaMax);
        for( double alpha: alphas){ // O(N)
            System.out.println( "alpha = "+ alpha);
            ColorableGraph H = makeNetworthInstance( G, alpha); // O(N+M)
            NetWorthSolution candidate = mostAnomalousSubgraph( H, alpha, k, epsilon);
            if( mostAnomalousSubgraph == null || candidate.getNetWorth() > mostAnomalousSubgraph.getNetWorth())
                mostAnomalousSubgraph = candidate;
        }
        
        return new MacsSolution( mostAnomalousSubgraph.getNodes(), mostAnomalousSubgraph.getNetWorth());
    }

    /**
     * Same threshold sweep as the overload above, but every coloring draws from the caller's
     * Random, so the caller controls the random sequence.
     */
    public static MacsSolution colCodeMACS( ColorableGraph G, double alphaMax, int k, double epsilon, final Random random){
        HashSet<Double> alphas = new HashSet<Double>();
        NetWorthSolution mostAnomalousSubgraph = null;

        for( int node : G.getAllNodes()){
            double alpha = G.getPrize(node);
            if( alpha <= alphaMax) alphas.add( alpha);
        }
        if( alphas.isEmpty()) alphas.add( alphaMax);

        for( double alpha: alphas){
            ColorableGraph H = makeNetworthInstance( G, alpha);

            NetWorthSolution candidate = mostAnomalousSubgraph( H, alpha, k, epsilon, random);
            if( mostAnomalousSubgraph == null || candidate.getNetWorth() > mostAnomalousSubgraph.getNetWorth())
                mostAnomalousSubgraph = candidate;
        }

        return new MacsSolution( mostAnomalousSubgraph.getNodes(), mostAnomalousSubgraph.getNetWorth());
    }

    /**
     * Same sweep, with each threshold's colorings run concurrently; thresholds still run one after
     * another, and a failed task surfaces here as ExecutionException.
     */
    public static MacsSolution colCodeMACSParallel( ColorableGraph G, double alphaMax, int k, double epsilon) throws InterruptedException, ExecutionException {
        HashSet<Double> alphas = new HashSet<Double>();
        NetWorthSolution mostAnomalousSubgraph = null;

        for( int node : G.getAllNodes()){
            double alpha = G.getPrize(node);
            if( alpha <= alphaMax) alphas.add( alpha);
        }
        if( alphas.isEmpty()) alphas.add( alphaMax);

        for( double alpha: alphas){
            ColorableGraph H = makeNetworthInstance( G, alpha);

            NetWorthSolution candidate = mostAnomalousSubgraphParallel( H, alpha, k, epsilon);
            if( mostAnomalousSubgraph == null || candidate.getNetWorth() > mostAnomalousSubgraph.getNetWorth())
                mostAnomalousSubgraph = candidate;
        }

        return new MacsSolution( mostAnomalousSubgraph.getNodes(), mostAnomalousSubgraph.getNetWorth());
    }

    /**
     * Threshold sweep where the caller fixes the number of colorings per threshold through repeat
     * instead of deriving it from epsilon.
     */
    public static MacsSolution colCodeMACSIter( ColorableGraph G, double alphaMax, int k, int repeat){
        HashSet<Double> alphas = new HashSet<Double>();
        NetWorthSolution mostAnomalousSubgraph = null;

        for( int node : G.getAllNodes()){
            double alpha = G.getPrize(node);
            if( alpha <= alphaMax) alphas.add( alpha);
        }
        if( alphas.isEmpty()) alphas.add( alphaMax);

        for( double alpha: alphas){
            ColorableGraph H = makeNetworthInstance( G, alpha);

            NetWorthSolution candidate = mostAnomalousSubgraphIter( H, alpha, k, repeat);
            if( mostAnomalousSubgraph == null || candidate.getNetWorth() > mostAnomalousSubgraph.getNetWorth())
                mostAnomalousSubgraph = candidate;
        }

        return new MacsSolution( mostAnomalousSubgraph.getNodes(), mostAnomalousSubgraph.getNetWorth());
    }

    /**
     * As colCodeMACSIter, drawing colors from the supplied Random.
     */
    public static MacsSolution colCodeMACSIter( ColorableGraph G, double alphaMax, int k, int repeat, final Random random){
        HashSet<Double> alphas = new HashSet<Double>();
        NetWorthSolution mostAnomalousSubgraph = null;

        for( int node : G.getAllNodes()){
            double alpha = G.getPrize(node);
            if( alpha <= alphaMax) alphas.add( alpha);
        }
        if( alphas.isEmpty()) alphas.add( alphaMax);

        for( double alpha: alphas){
            ColorableGraph H = makeNetworthInstance( G, alpha);

            NetWorthSolution candidate = mostAnomalousSubgraphIter( H, alpha, k, repeat, random);
            if( mostAnomalousSubgraph == null || candidate.getNetWorth() > mostAnomalousSubgraph.getNetWorth())
                mostAnomalousSubgraph = candidate;
        }

        return new MacsSolution( mostAnomalousSubgraph.getNodes(), mostAnomalousSubgraph.getNetWorth());
    }

    /**
     * As colCodeMACSIter, with each threshold's colorings run on a thread pool.
     */
    public static MacsSolution colCodeMACSIterParallel( ColorableGraph G, double alphaMax, int k, int repeat) throws InterruptedException, ExecutionException {
        HashSet<Double> alphas = new HashSet<Double>();
        NetWorthSolution mostAnomalousSubgraph = null;

        for( int node : G.getAllNodes()){
            double alpha = G.getPrize(node);
            if( alpha <= alphaMax) alphas.add( alpha);
        }
        if( alphas.isEmpty()) alphas.add( alphaMax);

        for( double alpha: alphas){
            ColorableGraph H = makeNetworthInstance( G, alpha);

            NetWorthSolution candidate = mostAnomalousSubgraphIterParallel( H, alpha, k, repeat);
            if( mostAnomalousSubgraph == null || candidate.getNetWorth() > mostAnomalousSubgraph.getNetWorth())
                mostAnomalousSubgraph = candidate;
        }

        return new MacsSolution( mostAnomalousSubgraph.getNodes(), mostAnomalousSubgraph.getNetWorth());
    }
    
    /**
     * Runs repeat random colorings of G and returns the highest-scoring tree, with repeat =
     * round(e^k * ln(1/epsilon)); for k = 3 and epsilon = 0.01 that is 20.09*4.605 ≈ 92.497,
     * rounded to 92. Painting writes colors into G itself.
     */
    public static NetWorthSolution mostAnomalousSubgraph( ColorableGraph G, double alpha, int k, double epsilon){
        Random random = new Random();

        int repeat = (int) Math.round(Math.exp( k)*Math.log( 1/epsilon));
        System.out.println( repeat + " colorings will be evaluated");
        System.out.println( "k = "+k);
        int maxPrizeNode = 0;
        // Finds the highest-prize node. maxPrizeNode starts at 0; if G has no node 0, the first
        // node iterated replaces it, otherwise node 0 competes like the rest, and ties keep the
        // earlier node.
        for( int node : G.getAllNodes()){
            if( !G.hasNode(maxPrizeNode))
                maxPrizeNode = node;
            else {
                if (G.getPrize(node) > G.getPrize(maxPrizeNode))
                    maxPrizeNode = node;
            }
        }

        double maxPrize = G.getPrize( maxPrizeNode);
        // Seeds the result with that single node scored as a one-node set, so the returned score
        // is never below it; on a 0/1 instance with any prize-1 node this is ln(1/alpha).
        NetWorthSolution bestTree = new NetWorthSolution( maxPrizeNode, berkJonesScore( alpha, (int) maxPrize, 1));

        for( int i =0; i<repeat; i++){
            // Each node gets an independent uniform color index in 0..k-1; k must be positive or
            // nextInt throws.
            for( int node: G.getAllNodes())
                G.paintNode( node, random.nextInt(k));
            
            NetWorthSolution candidate = explorationStep( G, alpha, k);
            if( candidate != null && candidate.getNetWorth() > bestTree.getNetWorth()) bestTree = candidate;
        }
        
        return bestTree;
    }

    /**
     * As the overload above, with colors drawn from the caller's Random.
     */
    public static NetWorthSolution mostAnomalousSubgraph( ColorableGraph G, double alpha, int k, double epsilon, final Random random){
        int repeat = (int) Math.round(Math.exp( k)*Math.log( 1/epsilon));
        System.out.println( repeat+" colorings will be evaluated");
        System.out.println( "k = "+k);

        int maxPrizeNode = 0;
        for( int node : G.getAllNodes()){
            if( !G.hasNode(maxPrizeNode))
                maxPrizeNode = node;
            else {
                if (G.getPrize(node) > G.getPrize(maxPrizeNode))
                    maxPrizeNode = node;
            }
        }

        double maxPrize = G.getPrize( maxPrizeNode);
        NetWorthSolution bestTree = new NetWorthSolution( maxPrizeNode, berkJonesScore( alpha, (int) maxPrize, 1));

        for( int i =0; i<repeat; i++){
            for( int node: G.getAllNodes())
                G.paintNode( node, random.nextInt(k));

            NetWorthSolution candidate = explorationStep( G, alpha, k);
            if( candidate.getNetWorth() > bestTree.getNetWorth()) bestTree = candidate;
        }

        return bestTree;
    }

    /**
     * Same search with the number of colorings given directly; repeat 0 returns just the best
     * single node.
     */
    public static NetWorthSolution mostAnomalousSubgraphIter( ColorableGraph G, double alpha, int k, int repeat){
        Random random = new Random();

        System.out.println( repeat + " colorings will be evaluated");
        System.out.println( "k = "+k);
        int maxPrizeNode = 0;
        for( int node : G.getAllNodes()){
            if( !G.hasNode(maxPrizeNode))
                maxPrizeNode = node;
            else {
                if (G.getPrize(node) > G.getPrize(maxPrizeNode))
                    maxPrizeNode = node;
            }
        }

        double maxPrize = G.getPrize( maxPrizeNode);
        NetWorthSolution bestTree = new NetWorthSolution( maxPrizeNode, berkJonesScore( alpha, (int) maxPrize, 1));

        for( int i =0; i<repeat; i++){
            for( int node: G.getAllNodes())
                G.paintNode( node, random.nextInt(k));

            NetWorthSolution candidate = explorationStep( G, alpha, k);
            if( candidate.getNetWorth() > bestTree.getNetWorth()) bestTree = candidate;
        }

        return bestTree;
    }

    /**
     * As mostAnomalousSubgraphIter, drawing colors from the supplied Random.
     */
    public static NetWorthSolution mostAnomalousSubgraphIter( ColorableGraph G, double alpha, int k, int repeat, final Random random){
        System.out.println( repeat + " colorings will be evaluated");
        System.out.println( "k = "+k);
        int maxPrizeNode = 0;
        for( int node : G.getAllNodes()){
            if( !G.hasNode(maxPrizeNode))
                maxPrizeNode = node;
            else {
                if (G.getPrize(node) > G.getPrize(maxPrizeNode))
                    maxPrizeNode = node;
            }
        }

        double maxPrize = G.getPrize( maxPrizeNode);
        NetWorthSolution bestTree = new NetWorthSolution( maxPrizeNode, berkJonesScore( alpha, (int) maxPrize, 1));

        for( int i =0; i<repeat; i++){
            for( int node: G.getAllNodes())
                G.paintNode( node, random.nextInt(k));

            NetWorthSolution candidate = explorationStep( G, alpha, k);
            if( candidate.getNetWorth() > bestTree.getNetWorth()) bestTree = candidate;
        }

        return bestTree;
    }

    /**
     * Dynamic program over the current coloring: optTable[node][S] holds the best net worth found
     * for a tree rooted at node whose nodes take distinct colors from S. It is built from smaller
     * color sets, and subsets are processed by increasing size, so every entry read has already
     * been filled. Each entry is scored with berkJonesScore using |S| as the set size, and the
     * best root and color set become the solution.
     */
    private static NetWorthSolution explorationStep( ColorableGraph G, double alpha, int k){
        // Mask with the low k bits set, for k = 3 that is 7 (binary 111); each table row has
        // colorset+1 = 2^k slots indexed by color mask.
        int colorset = (1 << k) - 1;
        HashMap<Integer, ColorCodingState[]> optTable = new HashMap<Integer, ColorCodingState[]>();
        Set<Integer> nodes = G.getAllNodes();

        int bestRoot = -1;
        int bestColorset = -1;
        double bestAnomalyScore = -1;

        for( int node: nodes){ // Complexity O(N)
            // Trivial elements (one node only)
            optTable.put( node, new ColorCodingState[colorset+1]);
            // Size-one color sets are the single-bit masks 1, 2, 4 and so on. Only the mask
            // matching the node's color gets its prize; the others get 0, and slots for larger
            // masks stay null until filled below.
            for( int color = 1; color <= colorset; color<<=1) {
                ColorCodingState state = new ColorCodingState();

                if( ColorSet.hasColor( color, G.getColor(node))){
                    state.netWorth = G.getPrize(node);

                    double anomalyScore = berkJonesScore( alpha, (int) state.netWorth, 1);
                    if( anomalyScore > bestAnomalyScore){
                        bestAnomalyScore = anomalyScore;
                        bestRoot = node;
                        bestColorset = color;
                    }
                }
                else
                    state.netWorth = 0;
                optTable.get(node)[color] = state;
            }
        }
        for (int i = 2; i <= k; i++) {
            // color sets of size i, in increasing order
            for( int subset = ((1<<i) -1); subset <= colorset; subset = ColorSet.nexPermutation(subset)){
                for( int node: nodes){
                    ColorCodingState solutionForNode = new ColorCodingState(); // leave the net worth to zero

                    int nodeColor = G.getColor(node);

                    // A node whose color is not in the subset cannot root a tree for it, so its
                    // slot for this subset is never stored and stays null.
                    if( !ColorSet.hasColor( subset, nodeColor)) // otherwise is a zero
                        continue;

                    for( int neighbor: G.getNeighbors( node)){
                        int neighborColor = G.getColor( neighbor);

                        // Splits the subset into s1, kept at the node, and the complement s2,
                        // handed to the neighbor's subtree; enumeration ends when
                        // ColorSet.nextSubset returns 0.
                        for( int s1 = ColorSet.nextSubset( subset, subset); s1>0; s1 = ColorSet.nextSubset( subset, s1)){
                            int s2 = ColorSet.difference( subset, s1);

                            // Requiring the node's color in s1 and the neighbor's color in s2
                            // guarantees that both table slots below were stored, since a node's
                            // slots exist only for sets containing its color.
                            if( !ColorSet.hasColor( s1, nodeColor) || !ColorSet.hasColor( s2, neighborColor))
                                continue;

                            ColorCodingState s1Solution = optTable.get(node)[s1];
                            ColorCodingState s2Solution = optTable.get(neighbor)[s2];

                            // Joining the neighbor's subtree costs the edge weight; halves worth 1
                            // and 1 across an edge of weight 0.5 give 1.5.
                            double candidateNetWorth = s1Solution.netWorth + s2Solution.netWorth - G.getWeight( node, neighbor);
                            // With >=, a later split or neighbor replaces an earlier one of equal
                            // worth, and a zero-worth candidate still records its children.
                            if( candidateNetWorth >= solutionForNode.netWorth){
                                solutionForNode.netWorth = candidateNetWorth;
                                solutionForNode.setLeftChild(node, s1);
                                // The neighbor is linked as right child only when its subtree pays
                                // for the connecting edge; otherwise this candidate records only
                                // the left child, and a right child set by an earlier candidate
                                // stays.
                                if( s2Solution.netWorth >= G.getWeight( node, neighbor))
                                    solutionForNode.setRightChild( neighbor, s2);
                            }
                        }
                    }
                    optTable.get(node)[subset] = solutionForNode;
                    // Scores the entry with subset size i as the set size and the net worth
                    // truncated to an int as the anomalous count; unlike the one-node case, an
                    // equal score moves the best to the later entry.
                    if( solutionForNode != null && berkJonesScore( alpha, (int) solutionForNode.netWorth, i) >= bestAnomalyScore){
                        bestAnomalyScore = berkJonesScore( alpha, (int) solutionForNode.netWorth, i);
                        bestRoot = node;
                        bestColorset = subset;
                    }
                }
            }
        }

        // bestAnomalyScore becomes the solution's net worth, so callers compare colorings by
        // Berk-Jones score rather than by raw net worth.
        return recoverTreeFromTable( optTable, G, bestRoot, bestColorset, bestAnomalyScore);
    }

    /**
     * Creates a solution rooted at root with the anomaly score as its net worth, then fills the
     * list from solution.getEdges() by walking the stored child links from the chosen color set.
     */
    private static NetWorthSolution recoverTreeFromTable( HashMap<Integer, ColorCodingState[]> optTable, ColorableGraph G, int root, int colorset, double anomalyScore) {
        NetWorthSolution solution = new NetWorthSolution(root, anomalyScore);

        traverseStateData( optTable, G, root, colorset, solution.getEdges());

        return solution;
    }

    /**
     * Depth-first walk of the table. The left child is the same node with a smaller color set, the
     * right child is a neighbor with the remaining colors, and each right link appends one edge
     * from G. Size-one entries have no children, which ends the recursion.
     */
    private static void traverseStateData( HashMap<Integer, ColorCodingState[]> optTable, ColorableGraph G, int node, int colorset, ArrayList<Edge> edges) {
        if( optTable.get( node)[colorset].leftChild != null) {
            traverseStateData(optTable, G, optTable.get(node)[colorset].leftChild.node, optTable.get(node)[colorset].leftChild.colorset, edges);
        }
        if( optTable.get( node)[colorset].rightChild != null) {
            edges.add(G.getEdgeData(node, optTable.get(node)[colorset].rightChild.node));
            traverseStateData(optTable, G, optTable.get(node)[colorset].rightChild.node, optTable.get(node)[colorset].rightChild.colorset, edges);
        }
    }

    /**
     * Same search as mostAnomalousSubgraph, with each coloring run as its own task on a pool sized
     * to the available processors; all tasks share one Random.
     */
    public static NetWorthSolution mostAnomalousSubgraphParallel( ColorableGraph G, double alpha, final int k, double epsilon) throws InterruptedException, ExecutionException {
        final Random random = new Random();

        int repeat = (int) Math.round(Math.exp( k)*Math.log( 1/epsilon));

        int maxPrizeNode = 0;
        for( int node: G.getAllNodes()){
            if( !G.hasNode(maxPrizeNode))
                maxPrizeNode = node;
            else {
                if (G.getPrize(node) > G.getPrize(maxPrizeNode))
                    maxPrizeNode = node;
            }
        }

        double maxPrize = G.getPrize( maxPrizeNode);
        NetWorthSolution bestTree = new NetWorthSolution( maxPrizeNode, berkJonesScore( alpha, (int) maxPrize, 1));

        int threads = Runtime.getRuntime().availableProcessors();
        ExecutorService service = Executors.newFixedThreadPool( threads);
        ArrayList<Future<NetWorthSolution>> futures = new ArrayList<Future<NetWorthSolution>>();

        for( int i = 0; i <repeat; i++){
            // Each task paints and explores its own shallow copy, so concurrent colorings do not
            // write to one graph object.
            final ColorableGraph copy = G.shallowCopy();
            Callable<NetWorthSolution> callable = new Callable<NetWorthSolution>() {
                @Override
                public NetWorthSolution call() throws Exception {
                    for( int node: copy.getAllNodes())
                        copy.paintNode(node, random.nextInt(k));
                    return explorationStep( copy, alpha, k);
                }
            };
            futures.add( service.submit( callable));
        }
        // Stops new submissions but lets every queued coloring finish.
        service.shutdown();

        for( Future<NetWorthSolution> candidate: futures){
            // Futures are read in submission order, and each get blocks until that coloring is
            // done; an exception in a task is rethrown as ExecutionException.
            if( candidate.get().getNetWorth() > bestTree.getNetWorth()) bestTree = candidate.get();
        }

        return bestTree;
    }

    /**
     * Parallel search using the caller's repeat count instead of one derived from epsilon.
     */
    public static NetWorthSolution mostAnomalousSubgraphIterParallel( ColorableGraph G, double alpha, final int k, int repeat) throws InterruptedException, ExecutionException {
        final Random random = new Random();
        System.out.println( repeat + " colorings will be evaluated");
        System.out.println( "k = "+k);
        int maxPrizeNode = 0;
        for( int node: G.getAllNodes()){
            if( !G.hasNode(maxPrizeNode))
                maxPrizeNode = node;
            else {
                if (G.getPrize(node) > G.getPrize(maxPrizeNode))
                    maxPrizeNode = node;
            }
        }

        double maxPrize = G.getPrize( maxPrizeNode);
        NetWorthSolution bestTree = new NetWorthSolution( maxPrizeNode, berkJonesScore( alpha, (int) maxPrize, 1));

        int threads = Runtime.getRuntime().availableProcessors();
        ExecutorService service = Executors.newFixedThreadPool( threads);
        ArrayList<Future<NetWorthSolution>> futures = new ArrayList<Future<NetWorthSolution>>();

        for( int i = 0; i <repeat; i++){
            final ColorableGraph copy = G.shallowCopy();
            Callable<NetWorthSolution> callable = new Callable<NetWorthSolution>() {
                @Override
                public NetWorthSolution call() throws Exception {
                    for( int node: copy.getAllNodes())
                        copy.paintNode(node, random.nextInt(k));
                    return explorationStep( copy, alpha, k);
                }
            };
            futures.add( service.submit( callable));
        }
        service.shutdown();

        for( Future<NetWorthSolution> candidate: futures){
            if( candidate.get().getNetWorth() > bestTree.getNetWorth()) bestTree = candidate.get();
        }

        return bestTree;
    }

    /**
     * Runs the epsilon-derived number of colorings in parallel and returns, for each position i in
     * submission order, the best score among colorings 0..i, which shows how the result improves
     * as colorings are added. The single best-prize node does not enter these values.
     */
    public static double[] mostAnomalousSubgraphParallelIterations( ColorableGraph G, double alpha, final int k, double epsilon) throws InterruptedException, ExecutionException {
        final Random random = new Random();

        int repeat = (int) Math.round(Math.exp( k)*Math.log( 1/epsilon));
        System.out.println( repeat+" colorings will be evaluated");
        System.out.println( "k = "+k);

        int maxPrizeNode = 0;
        for( int node: G.getAllNodes()){
            if( !G.hasNode(maxPrizeNode))
                maxPrizeNode = node;
            else {
                if (G.getPrize(node) > G.getPrize(maxPrizeNode))
                    maxPrizeNode = node;
            }
        }

        int threads = Runtime.getRuntime().availableProcessors();
        ExecutorService service = Executors.newFixedThreadPool( threads);
        ArrayList<Future<NetWorthSolution>> futures = new ArrayList<Future<NetWorthSolution>>();

        for( int i = 0; i <repeat; i++){
            final ColorableGraph copy = G.shallowCopy();
            Callable<NetWorthSolution> callable = new Callable<NetWorthSolution>() {
                @Override
                public NetWorthSolution call() throws Exception {
                    for( int node: copy.getAllNodes())
                        copy.paintNode(node, random.nextInt(k));
                    return explorationStep( copy, alpha, k);
                }
            };
            futures.add( service.submit( callable));
        }
        service.shutdown();

        // One slot per coloring, so repeat 0 gives an empty array; scores 2.1, 1.7, 3.0 fill it as
        // 2.1, 2.1, 3.0.
        double[] bestSolutionAt = new double[ repeat];

        int index = 0;
        for( Future<NetWorthSolution> candidate: futures){
            if(index==0) bestSolutionAt[0] = candidate.get().getNetWorth();
            else bestSolutionAt[index] = Math.max( candidate.get().getNetWorth(), bestSolutionAt[index-1]);
            index++;
        }

        return bestSolutionAt;
    }
}
