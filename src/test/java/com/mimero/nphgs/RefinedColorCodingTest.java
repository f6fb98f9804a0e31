/*
 * JUnit tests that build small graphs, give each node a prize, run the randomized colour-coding
 * search in RefinedColorCoding, and compare the returned node set, sorted ascending, with an
 * expected connected set. Graphs come from Graph.completeColorableGraph or from JSON adjacency
 * maps parsed by ColorableGraph.fromJSONString_2, and cover a 3x3 grid, a 4x3 grid, a six-node
 * wheel and a six-node path. Every test but the last passes alpha 0.15, with each prize either
 * below it (0.00001 to 0.05) or above it (0.16 to 0.61). Expected sets hold low-prize nodes plus
 * the higher-prize nodes that connect them. Randomness is handled in one of three ways: a seeded
 * Random, colCodeMACSIter with an iteration count, or up to 100 unseeded retries that stop at the
 * first match.
 */
package com.mimero.nphgs;

import com.mimero.Programs;
import com.mimero.common.ColorableGraph;
import com.mimero.common.Graph;

import java.util.Arrays;
import java.util.Random;

import org.json.simple.parser.ParseException;
import org.junit.Assert;
import org.junit.Test;

/**
 * Each test builds its own graph and Random, so tests share no state and can run in any order. The
 * JSON tests repeat one parse-then-set-prizes block, so a change to fromJSONString_2 or setPrize
 * affects nearly all of them.
 */
public class RefinedColorCodingTest {

    /**
     * Tests that the algorithm acts as the Maximum Prize Subgraph algorithm for k=n.
     *
     */
    @Test
    public void testMostAnomalousSubgraphReturnsAllNodesWhenNothingIsAnomalous() {
        // The expected array below lists nodes 0 to 4, so this test relies on the generated graph
        // holding exactly those five node ids.
        ColorableGraph G = Graph.completeColorableGraph(5);
        
        // Prize of each node will be 50%, none of them are therefore anomalous, 
        // and no subgraph is more anomalous than any other
        for (int v: G.getAllNodes()) {
            // Sets the prize through the node's data object, whereas the JSON tests call
            // G.setPrize(i, p). The value 0.5 is well above the alpha of 0.15 passed below.
            G.getNodeData(v).setPrize(.5);
        }
        
        // Sorted ascending, like every expected array in this class, because the result is sorted
        // before it is compared.
        Integer[] trueSubgraph = {0,1,2,3,4};
        Integer[] solutionSubgraph = null;
        
        // Seed 14 fixes the random sequence, so this single call is reproducible and the test
        // needs no retry loop.
        Random random=new Random(14);
        
        // Run algorithm with k as large as possible (=number of nodes)
        MacsSolution solution = RefinedColorCoding.colCodeMACS(G, 0.15, trueSubgraph.length, 0.1, random);        
        
        // Collection.toArray(T[]) writes into the given array only when it is large enough. Sizing
        // it to getNodes().size() is what lets the return value be ignored.
        solutionSubgraph = new Integer[solution.getNodes().size()];
        solution.getNodes().toArray(solutionSubgraph);
        // assertArrayEquals checks element order, so sorting turns the check into a set
        // comparison. Without it, a correct result returned in another order would fail.
        Arrays.sort(solutionSubgraph);        
        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
    }
    
    /**
     * Tests that algorithm returns the most anomalous subgraph on a 3x3 grid graph.
     * The anomaly at 2, 6, 7, 8
     */
    @Test
    public void testDataset00() {
        // Adjacency map of a 3x3 grid numbered row by row (0-1-2, 3-4-5, 6-7-8), with vertical
        // edges between ids three apart. Each edge appears in both endpoints' lists.
        String jsonStr = "{\"0\": [1, 3], \"1\": [0, 2, 4], \"2\": [1, 5], \"3\": [0, 4, 6], \"4\": [1, 3, 5, 7], \"5\": [2, 4, 8], \"6\": " +
                    "[3, 7], \"7\": [4, 6, 8], \"8\": [5, 7]}";

        // If parsing fails, the catch only prints and G stays null. The prize loop then throws a
        // NullPointerException, so the test still fails after the message.
        ColorableGraph G = null;
        try {
            G = ColorableGraph.fromJSONString_2(jsonStr);
        } catch (ParseException e) {
            System.err.println("Could not parse JSON string:");
            System.err.println(jsonStr);
            e.printStackTrace();
        }
        
        // The base prize 0.61 is far above alpha 0.15. Lowering four nodes to 0.01 puts them well
        // below it.
        double[] prizes = {.61, .61, .61, .61, .61, .61, .61, .61, .61};
        prizes[6] = 0.01;
        prizes[8] = 0.01;
        prizes[2] = 0.01;
        prizes[7] = 0.01;
        // Array index i is used as the node id, so this loop relies on the JSON keys being exactly
        // 0 to prizes.length - 1.
        for (int i=0; i<prizes.length; i++) G.setPrize(i, prizes[i]);
        
        // Node 5, at 0.61, is the only link between node 2 and the bottom row along the path
        // 2-5-8-7-6. The expected set is therefore the four low nodes plus one connector.
        Integer[] trueSubgraph = {2,5,6,7,8};
        Integer[] solutionSubgraph = null;       
        
        int iterations = 100;
        // Up to 100 unseeded runs. The loop breaks at the first exact match, so the test passes if
        // any run finds the set.
        for (int i=0; i<iterations; i++){
            // k is 3, smaller than the five nodes expected, and no Random is passed, so nothing in
            // this test fixes the sequence.
            MacsSolution solution = RefinedColorCoding.colCodeMACS(G, .15, 3, .1);        
            
            solutionSubgraph = new Integer[solution.getNodes().size()];
            solution.getNodes().toArray(solutionSubgraph);
            Arrays.sort(solutionSubgraph);
    
            // A plain Arrays.equals is enough here because both arrays are sorted ascending.
            if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
        }
        // This fails only when none of the 100 runs matched, and solutionSubgraph then holds the
        // last run's nodes.
        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
    }
    
    /**
     * Tests that algorithm returns the most anomalous subgraph on a 4x3 grid graph.
     * The anomaly at 2, 6, 8, 10
     */
    @Test
    public void testDataset01() {        
        // Adjacency map of a 4x3 grid: four rows of three (0-1-2, 3-4-5, 6-7-8, 9-10-11), with
        // vertical edges between ids three apart. testDataset02 to testDataset12 reuse this exact
        // string.
        String jsonStr = "{\"0\": [1, 3], \"1\": [0, 2, 4], \"2\": [1, 5], \"3\": [0, 4, 6], \"4\": [1, 3, 5, 7], \"5\": [2, 4, 8], \"6\": " +
                    "[3, 7, 9], \"7\": [4, 6, 8, 10], \"8\": [5, 7, 11], \"9\": [6, 10], \"10\": [7, 9, 11], \"11\": [8, 10]}";

        ColorableGraph G = null;
        try {
            G = ColorableGraph.fromJSONString_2(jsonStr);
        } catch (ParseException e) {
            System.err.println("Could not parse JSON string:");
            System.err.println(jsonStr);
            e.printStackTrace();
        }
        
        // Twelve prizes for twelve nodes: 0.61 everywhere, then four nodes are dropped to 0.001.
        double[] prizes = {.61, .61, .61, .61, .61, .61, .61, .61, .61, .61, .61, .61};
        prizes[6] = 0.001;
        prizes[8] = 0.001;
        prizes[2] = 0.001;
        prizes[10] = 0.001;
        for (int i=0; i<prizes.length; i++) G.setPrize(i, prizes[i]);
        
        // The path 2-5-8-7-6 plus the edge 7-10 joins the four 0.001 nodes. Nodes 5 and 7 are the
        // connectors, giving six nodes in all.
        Integer[] trueSubgraph = {2,5,6,7,8,10};
        Integer[] solutionSubgraph = null;       
        
        int iterations = 100;
        for (int i=0; i<iterations; i++){
            // k equals the expected size, 6, and the fourth argument is 0.1.
            MacsSolution solution = RefinedColorCoding.colCodeMACS(G, .15, trueSubgraph.length, 0.1);
            
            solutionSubgraph = new Integer[solution.getNodes().size()];
            solution.getNodes().toArray(solutionSubgraph);
            Arrays.sort(solutionSubgraph);
    
            if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
        }
        
        // Diagnostic output only. It prints the final run's nodes and NPSS.BJ values for the found
        // and expected sets, with 0.001 as the third argument; the assertion below does not use
        // them.
        System.out.println("Solution subgraph: ");
        for (int i : solutionSubgraph) System.out.println(i);
        System.out.println("Solution score: " + NPSS.BJ(G, solutionSubgraph, 0.001));
        System.out.println("True score: " + NPSS.BJ(G, trueSubgraph, 0.001));
        
        // Runs after the printout, so the scores are visible in the log even when this assertion
        // fails.
        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
    }
    
    /**
     * Tests that algorithm returns the most anomalous subgraph on a 4x3 grid graph.
     * The anomaly at 2, 3, 8, 9
     */
    @Test
    public void testDataset02() {        
        String jsonStr = "{\"0\": [1, 3], \"1\": [0, 2, 4], \"2\": [1, 5], \"3\": [0, 4, 6], \"4\": [1, 3, 5, 7], \"5\": [2, 4, 8], \"6\": " +
                    "[3, 7, 9], \"7\": [4, 6, 8, 10], \"8\": [5, 7, 11], \"9\": [6, 10], \"10\": [7, 9, 11], \"11\": [8, 10]}";

        ColorableGraph G = null;
        try {
            G = ColorableGraph.fromJSONString_2(jsonStr);
        } catch (ParseException e) {
            System.err.println("Could not parse JSON string:");
            System.err.println(jsonStr);
            e.printStackTrace();
        }
        
        // 0.001 at nodes 2, 3, 8 and 9, with 0.61 elsewhere.
        double[] prizes = {.61, .61, .61, .61, .61, .61, .61, .61, .61, .61, .61, .61};
        prizes[2] = 0.001;
        prizes[3] = 0.001;
        prizes[8] = 0.001;
        prizes[9] = 0.001;
        for (int i=0; i<prizes.length; i++) G.setPrize(i, prizes[i]);
        
        // Seven nodes. The path 2-5-4-3 plus 5-8 joins the upper low nodes, and 3-6-9 reaches node
        // 9, so 4, 5 and 6 are connectors.
        Integer[] trueSubgraph = {2,3,4,5,6,8,9};
        Integer[] solutionSubgraph = null;       
        
        // The iteration count goes to colCodeMACSIter, which repeats inside one call, unlike the
        // retry loops elsewhere that repeat whole calls.
        int iterations = 300;
        Random rand=new Random();
        // new Random() followed by setSeed(2) gives the same sequence as new Random(2), so the 300
        // iterations are reproducible.
        rand.setSeed(2);
        // colCodeMACSIter takes an iteration count in the position where colCodeMACS takes its
        // fourth argument, and it takes the Random last.
        MacsSolution solution = RefinedColorCoding.colCodeMACSIter(G, .15, trueSubgraph.length, iterations, rand);
        
        solutionSubgraph = new Integer[solution.getNodes().size()];
        solution.getNodes().toArray(solutionSubgraph);
        Arrays.sort(solutionSubgraph);

        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
    }
    
    /**
     * Tests that algorithm returns the most anomalous subgraph on a 4x3 grid graph.
     * The anomaly at 0, 2, 8, 9
     */
    @Test
    public void testDataset03() {        
        String jsonStr = "{\"0\": [1, 3], \"1\": [0, 2, 4], \"2\": [1, 5], \"3\": [0, 4, 6], \"4\": [1, 3, 5, 7], \"5\": [2, 4, 8], \"6\": " +
                    "[3, 7, 9], \"7\": [4, 6, 8, 10], \"8\": [5, 7, 11], \"9\": [6, 10], \"10\": [7, 9, 11], \"11\": [8, 10]}";

        ColorableGraph G = null;
        try {
            G = ColorableGraph.fromJSONString_2(jsonStr);
        } catch (ParseException e) {
            System.err.println("Could not parse JSON string:");
            System.err.println(jsonStr);
            e.printStackTrace();
        }
        
        // 0.001 at three corners (0, 2, 9) and at node 8, with 0.61 elsewhere.
        double[] prizes = {.61, .61, .61, .61, .61, .61, .61, .61, .61, .61, .61, .61};
        prizes[2] = 0.001;
        prizes[0] = 0.001;
        prizes[8] = 0.001;
        prizes[9] = 0.001;
        for (int i=0; i<prizes.length; i++) G.setPrize(i, prizes[i]);
        
        // Eight nodes along the perimeter path 0-1-2-5-8-11-10-9. Nodes 1, 5, 11 and 10 are
        // connectors.
        Integer[] trueSubgraph = {0,1,2,5,8,9,10,11};
        Integer[] solutionSubgraph = null;       
        
        int iterations = 1000;
        // Seed 10 with 1000 iterations. The result depends on this seed, since there is no retry.
        Random rand=new Random(10);
        MacsSolution solution = RefinedColorCoding.colCodeMACSIter(G, .15, trueSubgraph.length, iterations, rand);        
        
        solutionSubgraph = new Integer[solution.getNodes().size()];
        solution.getNodes().toArray(solutionSubgraph);
        Arrays.sort(solutionSubgraph);
        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
    }
    
    /**
     * Tests that algorithm returns the most anomalous subgraph on a 4x3 grid graph.
     * The anomaly at 0, 4, 8, 10
     */
    @Test
    public void testDataset04() {        
        String jsonStr = "{\"0\": [1, 3], \"1\": [0, 2, 4], \"2\": [1, 5], \"3\": [0, 4, 6], \"4\": [1, 3, 5, 7], \"5\": [2, 4, 8], \"6\": " +
                    "[3, 7, 9], \"7\": [4, 6, 8, 10], \"8\": [5, 7, 11], \"9\": [6, 10], \"10\": [7, 9, 11], \"11\": [8, 10]}";

        ColorableGraph G = null;
        try {
            G = ColorableGraph.fromJSONString_2(jsonStr);
        } catch (ParseException e) {
            System.err.println("Could not parse JSON string:");
            System.err.println(jsonStr);
            e.printStackTrace();
        }
        
        // 0.001 at nodes 0, 4, 8 and 10, which lie in three different rows.
        double[] prizes = {.61, .61, .61, .61, .61, .61, .61, .61, .61, .61, .61, .61};
        prizes[0] = 0.001;
        prizes[4] = 0.001;
        prizes[8] = 0.001;
        prizes[10] = 0.001;
        for (int i=0; i<prizes.length; i++) G.setPrize(i, prizes[i]);
        
        // The path 0-1-4-7-8 plus the edge 7-10 reaches all four low nodes, with 1 and 7 as
        // connectors.
        Integer[] trueSubgraph = {0,1,4,7,8,10};
        Integer[] solutionSubgraph = null;       
        
        // Seed 1 and a single colCodeMACS call with fourth argument 0.1, so this seed alone
        // decides the outcome.
        Random rand=new Random(1);
        MacsSolution solution = RefinedColorCoding.colCodeMACS(G, .15, trueSubgraph.length, 0.1, rand);        
        
        solutionSubgraph = new Integer[solution.getNodes().size()];
        solution.getNodes().toArray(solutionSubgraph);
        Arrays.sort(solutionSubgraph);
        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
    }
    
    /**
     * Tests that algorithm returns the most anomalous subgraph on a 4x3 grid graph.
     * The anomaly at 0, 1, 2, 9, 10, 11
     */
    @Test
    public void testDataset05() {        
        String jsonStr = "{\"0\": [1, 3], \"1\": [0, 2, 4], \"2\": [1, 5], \"3\": [0, 4, 6], \"4\": [1, 3, 5, 7], \"5\": [2, 4, 8], \"6\": " +
                    "[3, 7, 9], \"7\": [4, 6, 8, 10], \"8\": [5, 7, 11], \"9\": [6, 10], \"10\": [7, 9, 11], \"11\": [8, 10]}";

        ColorableGraph G = null;
        try {
            G = ColorableGraph.fromJSONString_2(jsonStr);
        } catch (ParseException e) {
            System.err.println("Could not parse JSON string:");
            System.err.println(jsonStr);
            e.printStackTrace();
        }
        
        // Six low nodes: the whole top row 0-1-2 and the whole bottom row 9-10-11.
        double[] prizes = {.61, .61, .61, .61, .61, .61, .61, .61, .61, .61, .61, .61};
        prizes[0] = 0.001;
        prizes[1] = 0.001;
        prizes[2] = 0.001;
        prizes[9] = 0.001;
        prizes[10] = 0.001;
        prizes[11] = 0.001;
        for (int i=0; i<prizes.length; i++) G.setPrize(i, prizes[i]);
        
        // The two low rows are joined through the right column 2-5-8-11, using 5 and 8 as the only
        // connectors.
        Integer[] trueSubgraph = {0,1,2,5,8,9,10,11};
        Integer[] solutionSubgraph = null;       
        
        int iterations = 1000;
        Random rand=new Random(3);
        // k is 4, while the expected set has eight nodes, and 1000 iterations run with seed 3.
        MacsSolution solution = RefinedColorCoding.colCodeMACSIter(G, .15, 4, iterations, rand);        

        solutionSubgraph = new Integer[solution.getNodes().size()];
        solution.getNodes().toArray(solutionSubgraph);
        Arrays.sort(solutionSubgraph);
        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
    }
    
    /**
     * Tests that algorithm returns the most anomalous subgraph on a 4x3 grid graph.
     * The anomaly at 0 and 11, opposite corners
     */
    @Test
    public void testDataset06() {        
        String jsonStr = "{\"0\": [1, 3], \"1\": [0, 2, 4], \"2\": [1, 5], \"3\": [0, 4, 6], \"4\": [1, 3, 5, 7], \"5\": [2, 4, 8], \"6\": " +
                    "[3, 7, 9], \"7\": [4, 6, 8, 10], \"8\": [5, 7, 11], \"9\": [6, 10], \"10\": [7, 9, 11], \"11\": [8, 10]}";

        ColorableGraph G = null;
        try {
            G = ColorableGraph.fromJSONString_2(jsonStr);
        } catch (ParseException e) {
            System.err.println("Could not parse JSON string:");
            System.err.println(jsonStr);
            e.printStackTrace();
        }
        
        // Only two nodes are low, and they sit at the grid's opposite corners.
        double[] prizes = {.61, .61, .61, .61, .61, .61, .61, .61, .61, .61, .61, .61};
        prizes[0] = 0.001;
        prizes[11] = 0.001;
        for (int i=0; i<prizes.length; i++) G.setPrize(i, prizes[i]);
        
        // Node 0 is at row 0, column 0 and node 11 at row 3, column 2, five steps apart. Any
        // connected set holding both needs at least four connectors; this one follows the top row
        // and then the right column.
        Integer[] trueSubgraph = {0,1,2,5,8,11};
        Integer[] solutionSubgraph = null;       
        
        Random rand=new Random(9);
        // The fourth argument here is 0.01 rather than the 0.1 of the earlier seeded tests, with
        // seed 9.
        MacsSolution solution = RefinedColorCoding.colCodeMACS(G, .15, trueSubgraph.length, 0.01, rand);        
        
        solutionSubgraph = new Integer[solution.getNodes().size()];
        solution.getNodes().toArray(solutionSubgraph);
        Arrays.sort(solutionSubgraph);
        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
    }

    /**
     * Tests that algorithm returns the most anomalous subgraph on a 4x3 grid graph.
     * The anomaly at 0, 10, 11
     */
    @Test
    public void testDataset07() {        
        String jsonStr = "{\"0\": [1, 3], \"1\": [0, 2, 4], \"2\": [1, 5], \"3\": [0, 4, 6], \"4\": [1, 3, 5, 7], \"5\": [2, 4, 8], \"6\": " +
                    "[3, 7, 9], \"7\": [4, 6, 8, 10], \"8\": [5, 7, 11], \"9\": [6, 10], \"10\": [7, 9, 11], \"11\": [8, 10]}";

        ColorableGraph G = null;
        try {
            G = ColorableGraph.fromJSONString_2(jsonStr);
        } catch (ParseException e) {
            System.err.println("Could not parse JSON string:");
            System.err.println(jsonStr);
            e.printStackTrace();
        }
        
        // 0.001 at node 0 and at the adjacent pair 10-11.
        double[] prizes = {.61, .61, .61, .61, .61, .61, .61, .61, .61, .61, .61, .61};
        prizes[0] = 0.001;
        prizes[10] = 0.001;
        prizes[11] = 0.001;
        for (int i=0; i<prizes.length; i++) G.setPrize(i, prizes[i]);
        
        // The middle column 1-4-7-10 carries node 0 down to 10, and 11 hangs off 10. Nodes 1, 4
        // and 7 are connectors.
        Integer[] trueSubgraph = {0,1,4,7,10,11};
        Integer[] solutionSubgraph = null;       
        
        Random rand=new Random();
        // Equivalent to new Random(4); the seed makes the single call reproducible.
        rand.setSeed(4);        
        MacsSolution solution = RefinedColorCoding.colCodeMACS(G, .15, trueSubgraph.length, 0.01, rand);        
        
        solutionSubgraph = new Integer[solution.getNodes().size()];
        solution.getNodes().toArray(solutionSubgraph);
        Arrays.sort(solutionSubgraph);
        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
    }
    
    /**
     * Tests that algorithm returns the most anomalous subgraph on a 4x3 grid graph.
     * The anomaly at 0, 1, 10, 11
     */
    @Test
    public void testDataset08() {        
        String jsonStr = "{\"0\": [1, 3], \"1\": [0, 2, 4], \"2\": [1, 5], \"3\": [0, 4, 6], \"4\": [1, 3, 5, 7], \"5\": [2, 4, 8], \"6\": " +
                    "[3, 7, 9], \"7\": [4, 6, 8, 10], \"8\": [5, 7, 11], \"9\": [6, 10], \"10\": [7, 9, 11], \"11\": [8, 10]}";

        ColorableGraph G = null;
        try {
            G = ColorableGraph.fromJSONString_2(jsonStr);
        } catch (ParseException e) {
            System.err.println("Could not parse JSON string:");
            System.err.println(jsonStr);
            e.printStackTrace();
        }
        
        // 0.001 at the top-left pair 0-1 and the bottom-right pair 10-11.
        double[] prizes = {.61, .61, .61, .61, .61, .61, .61, .61, .61, .61, .61, .61};
        prizes[0] = 0.001;
        prizes[1] = 0.001;
        prizes[10] = 0.001;
        prizes[11] = 0.001;
        for (int i=0; i<prizes.length; i++) G.setPrize(i, prizes[i]);
        
        // Same node set as testDataset07, but node 1 is now low itself, leaving only 4 and 7 as
        // connectors.
        Integer[] trueSubgraph = {0,1,4,7,10,11};
        Integer[] solutionSubgraph = null;       
        
        int iterations = 100;
        for (int i=0; i<iterations; i++){
            // k is 4 against six expected nodes; there are up to 100 unseeded retries.
            MacsSolution solution = RefinedColorCoding.colCodeMACS(G, .15, 4, 0.1);        
            
            solutionSubgraph = new Integer[solution.getNodes().size()];
            solution.getNodes().toArray(solutionSubgraph);
            Arrays.sort(solutionSubgraph);
    
            if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
        }
        
        System.out.println("Solution subgraph: ");
        for (int i : solutionSubgraph) System.out.println(i);
        // Diagnostic scores use 0.01 as the third argument, unlike the 0.001 printed in
        // testDataset01.
        System.out.println("Solution score: " + NPSS.BJ(G, solutionSubgraph, 0.01));
        System.out.println("True score: " + NPSS.BJ(G, trueSubgraph, 0.01));
        
        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
    }  
    
    /**
     * Tests that algorithm returns the most anomalous subgraph on a 4x3 grid graph.
     * The anomaly at 0, 3, 5, 8, 9
     */
    @Test
    public void testDataset09() {        
        String jsonStr = "{\"0\": [1, 3], \"1\": [0, 2, 4], \"2\": [1, 5], \"3\": [0, 4, 6], \"4\": [1, 3, 5, 7], \"5\": [2, 4, 8], \"6\": " +
                    "[3, 7, 9], \"7\": [4, 6, 8, 10], \"8\": [5, 7, 11], \"9\": [6, 10], \"10\": [7, 9, 11], \"11\": [8, 10]}";

        ColorableGraph G = null;
        try {
            G = ColorableGraph.fromJSONString_2(jsonStr);
        } catch (ParseException e) {
            System.err.println("Could not parse JSON string:");
            System.err.println(jsonStr);
            e.printStackTrace();
        }
        
        // Five low nodes: 0 and 3 in the left column, 5 and 8 in the right, and corner 9.
        double[] prizes = {.61, .61, .61, .61, .61, .61, .61, .61, .61, .61, .61, .61};
        prizes[0] = 0.001;
        prizes[3] = 0.001;
        prizes[5] = 0.001;
        prizes[8] = 0.001;
        prizes[9] = 0.001;
        for (int i=0; i<prizes.length; i++) G.setPrize(i, prizes[i]);
        
        // The path 0-3-4-5-8 plus 3-6-9 reaches every low node, with 4 and 6 as connectors, giving
        // seven nodes.
        Integer[] trueSubgraph = {0,3,4,5,6, 8,9};
        Integer[] solutionSubgraph = null;       
        
        Random rand=new Random(0);
        // Seed 0 with k of 5 and fourth argument 0.1, in a single call.
        MacsSolution solution = RefinedColorCoding.colCodeMACS(G, .15, 5, 0.1, rand);        
        
        solutionSubgraph = new Integer[solution.getNodes().size()];
        solution.getNodes().toArray(solutionSubgraph);
        Arrays.sort(solutionSubgraph);
        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
    }  
    
    /**
     * Tests that algorithm returns the most anomalous subgraph on a 4x3 grid graph.
     * The anomaly at 0, 2, 9, 11
     */
    @Test
    public void testDataset10() {        
        String jsonStr = "{\"0\": [1, 3], \"1\": [0, 2, 4], \"2\": [1, 5], \"3\": [0, 4, 6], \"4\": [1, 3, 5, 7], \"5\": [2, 4, 8], \"6\": " +
                    "[3, 7, 9], \"7\": [4, 6, 8, 10], \"8\": [5, 7, 11], \"9\": [6, 10], \"10\": [7, 9, 11], \"11\": [8, 10]}";

        ColorableGraph G = null;
        try {
            G = ColorableGraph.fromJSONString_2(jsonStr);
        } catch (ParseException e) {
            System.err.println("Could not parse JSON string:");
            System.err.println(jsonStr);
            e.printStackTrace();
        }
        
        // All four corners (0, 2, 9, 11) are at 0.001.
        double[] prizes = {.61, .61, .61, .61, .61, .61, .61, .61, .61, .61, .61, .61};
        prizes[0] = 0.001;
        prizes[2] = 0.001;
        prizes[9] = 0.001;
        prizes[11] = 0.001;
        for (int i=0; i<prizes.length; i++) G.setPrize(i, prizes[i]);
        
        // Only the top corners are expected, joined through node 1. Reaching 9 or 11 as well would
        // take further connectors.
        Integer[] trueSubgraph = {0,1,2};
        Integer[] solutionSubgraph = null;       
        
        int iterations = 100;
        for (int i=0; i<iterations; i++){
            // k equals the expected size, 3.
            MacsSolution solution = RefinedColorCoding.colCodeMACS(G, .15, trueSubgraph.length, 0.1);        
            
            solutionSubgraph = new Integer[solution.getNodes().size()];
            solution.getNodes().toArray(solutionSubgraph);
            Arrays.sort(solutionSubgraph);
    
            if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
        }
        
        System.out.println("Solution subgraph: ");
        for (int i : solutionSubgraph) System.out.println(i);
        // Diagnostic scores here use 0.15 as the third argument, the same value as the alpha
        // passed to colCodeMACS.
        System.out.println("Solution score: " + NPSS.BJ(G, solutionSubgraph, .15));
        System.out.println("True score: " + NPSS.BJ(G, trueSubgraph, .15));
        
        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
    }
    
    /**
     * Tests that algorithm returns the most anomalous subgraph on a 4x3 grid graph.
     * The anomaly at 1, 10
     */
    @Test
    public void testDataset11() {        
        String jsonStr = "{\"0\": [1, 3], \"1\": [0, 2, 4], \"2\": [1, 5], \"3\": [0, 4, 6], \"4\": [1, 3, 5, 7], \"5\": [2, 4, 8], \"6\": " +
                    "[3, 7, 9], \"7\": [4, 6, 8, 10], \"8\": [5, 7, 11], \"9\": [6, 10], \"10\": [7, 9, 11], \"11\": [8, 10]}";

        ColorableGraph G = null;
        try {
            G = ColorableGraph.fromJSONString_2(jsonStr);
        } catch (ParseException e) {
            System.err.println("Could not parse JSON string:");
            System.err.println(jsonStr);
            e.printStackTrace();
        }
        
        // Only nodes 1 and 10 are low, at the top and bottom of the middle column.
        double[] prizes = {.61, .61, .61, .61, .61, .61, .61, .61, .61, .61, .61, .61};
        prizes[1] = 0.001;
        prizes[10] = 0.001;
        for (int i=0; i<prizes.length; i++) G.setPrize(i, prizes[i]);
        
        // The middle column 1-4-7-10 is the shortest link between the two low nodes, with 4 and 7
        // as connectors.
        Integer[] trueSubgraph = {1,4,7,10};
        Integer[] solutionSubgraph = null;       
        
        int iterations = 100;
        for (int i=0; i<iterations; i++){
            // Fourth argument 0.01 with k 4, retried up to 100 times.
            MacsSolution solution = RefinedColorCoding.colCodeMACS(G, .15, trueSubgraph.length, 0.01);        
            
            solutionSubgraph = new Integer[solution.getNodes().size()];
            solution.getNodes().toArray(solutionSubgraph);
            Arrays.sort(solutionSubgraph);
    
            if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
        }

        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
    }
    
    /**
     * Tests that algorithm returns the most anomalous subgraph on a 4x3 grid graph.
     * The anomaly at 2, 3, 6, 8
     */
    @Test
    public void testDataset12() {        
        String jsonStr = "{\"0\": [1, 3], \"1\": [0, 2, 4], \"2\": [1, 5], \"3\": [0, 4, 6], \"4\": [1, 3, 5, 7], \"5\": [2, 4, 8], \"6\": " +
                    "[3, 7, 9], \"7\": [4, 6, 8, 10], \"8\": [5, 7, 11], \"9\": [6, 10], \"10\": [7, 9, 11], \"11\": [8, 10]}";

        ColorableGraph G = null;
        try {
            G = ColorableGraph.fromJSONString_2(jsonStr);
        } catch (ParseException e) {
            System.err.println("Could not parse JSON string:");
            System.err.println(jsonStr);
            e.printStackTrace();
        }
        
        // 0.001 at nodes 2, 3, 6 and 8, with 0.61 elsewhere.
        double[] prizes = {.61, .61, .61, .61, .61, .61, .61, .61, .61, .61, .61, .61};
        prizes[6] = 0.001;
        prizes[8] = 0.001;
        prizes[3] = 0.001;
        prizes[2] = 0.001;
        for (int i=0; i<prizes.length; i++) G.setPrize(i, prizes[i]);
        
        // The path 2-5-8-7-6-3 runs down the right column and back along the lower rows, with 5
        // and 7 as connectors.
        Integer[] trueSubgraph = {2,3,5,6,7,8};
        Integer[] solutionSubgraph = null;       
        
        int iterations = 100;
        for (int i=0; i<iterations; i++){
            MacsSolution solution = RefinedColorCoding.colCodeMACS(G, .15, trueSubgraph.length, 0.01);        
            
            solutionSubgraph = new Integer[solution.getNodes().size()];
            solution.getNodes().toArray(solutionSubgraph);
            Arrays.sort(solutionSubgraph);
    
            if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
        }

        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
    }  
    
    /**
     * Tests that algorithm returns the most anomalous subgraph on a wheel graph with hub 0.
     * All nodes are anomalous
     */
    @Test
    public void testDataset13() {        
        // Wheel on six nodes: hub 0 is joined to every other node, and the rim edges 1-4, 4-2,
        // 2-3, 3-5 and 5-1 form the cycle 1-4-2-3-5-1. testDataset14 to testDataset19 reuse this
        // string.
        String jsonStr = "{\"0\": [1, 2, 3, 4, 5], \"1\": [0, 4, 5], \"2\": [0, 3, 4], \"3\": [0, 2, 5], \"4\": [0, 1, 2], \"5\": [0, 1, 3]}";
        
        ColorableGraph G = null;
        try {
            G = ColorableGraph.fromJSONString_2(jsonStr);
        } catch (ParseException e) {
            System.err.println("Could not parse JSON string:");
            System.err.println(jsonStr);
            e.printStackTrace();
        }
        
        // Every node is at 0.01, below alpha.
        double[] prizes = {.01, .01, .01, .01, .01, .01};
        for (int i=0; i<prizes.length; i++) G.setPrize(i, prizes[i]);
        
        // With every prize low, the whole graph is the expected set.
        Integer[] trueSubgraph = {0,1,2,3,4,5};
        Integer[] solutionSubgraph = null;       
        
        int iterations = 100;
        for (int i=0; i<iterations; i++){
            // k is 1, while six nodes are expected.
            MacsSolution solution = RefinedColorCoding.colCodeMACS(G, .15, 1, 0.01);        
            
            solutionSubgraph = new Integer[solution.getNodes().size()];
            solution.getNodes().toArray(solutionSubgraph);
            Arrays.sort(solutionSubgraph);
    
            if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
        }

        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
    }
    
    /**
     * Tests that algorithm returns the most anomalous subgraph on a wheel graph with hub 0.
     * The anomaly at 0, 1, 3, 5
     */
    @Test
    public void testDataset14() {        
        String jsonStr = "{\"0\": [1, 2, 3, 4, 5], \"1\": [0, 4, 5], \"2\": [0, 3, 4], \"3\": [0, 2, 5], \"4\": [0, 1, 2], \"5\": [0, 1, 3]}";
        
        ColorableGraph G = null;
        try {
            G = ColorableGraph.fromJSONString_2(jsonStr);
        } catch (ParseException e) {
            System.err.println("Could not parse JSON string:");
            System.err.println(jsonStr);
            e.printStackTrace();
        }
        
        // Nodes 2 and 4 are at 0.16, just above alpha 0.15; the rest are at 0.01.
        double[] prizes = {.01, .01, .16, .01, .16, .01};
        for (int i=0; i<prizes.length; i++) G.setPrize(i, prizes[i]);
        
        // The four low nodes are already connected through the hub and the rim edges 1-5 and 5-3,
        // so no connector is needed.
        Integer[] trueSubgraph = {0,1,3,5};
        Integer[] solutionSubgraph = null;       
        
        int iterations = 100;
        for (int i=0; i<iterations; i++){
            MacsSolution solution = RefinedColorCoding.colCodeMACS(G, .15, 1, 0.01);        
            
            solutionSubgraph = new Integer[solution.getNodes().size()];
            solution.getNodes().toArray(solutionSubgraph);
            Arrays.sort(solutionSubgraph);
    
            if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
        }

        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
    } 
    
    /**
     * Tests that algorithm returns the most anomalous subgraph on a wheel graph with hub 0.
     * The anomaly at 1, 3, 5
     */
    @Test
    public void testDataset15() {        
        String jsonStr = "{\"0\": [1, 2, 3, 4, 5], \"1\": [0, 4, 5], \"2\": [0, 3, 4], \"3\": [0, 2, 5], \"4\": [0, 1, 2], \"5\": [0, 1, 3]}";
        
        ColorableGraph G = null;
        try {
            G = ColorableGraph.fromJSONString_2(jsonStr);
        } catch (ParseException e) {
            System.err.println("Could not parse JSON string:");
            System.err.println(jsonStr);
            e.printStackTrace();
        }
        
        // Hub 0 and rim nodes 2 and 4 are at 0.16; only 1, 3 and 5 are low.
        double[] prizes = {.16, .01, .16, .01, .16, .01};
        for (int i=0; i<prizes.length; i++) G.setPrize(i, prizes[i]);
        
        // Rim edges 1-5 and 5-3 connect the three low nodes without the hub.
        Integer[] trueSubgraph = {1,3,5};
        Integer[] solutionSubgraph = null;       
        
        int iterations = 100;
        for (int i=0; i<iterations; i++){
            MacsSolution solution = RefinedColorCoding.colCodeMACS(G, .15, 1, 0.01);        
            
            solutionSubgraph = new Integer[solution.getNodes().size()];
            solution.getNodes().toArray(solutionSubgraph);
            Arrays.sort(solutionSubgraph);
    
            if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
        }

        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
    } 
    
    /**
     * Tests that algorithm returns the most anomalous subgraph on a wheel graph with hub 0.
     * The anomaly at 1, 3
     */
    @Test
    public void testDataset16() {        
        String jsonStr = "{\"0\": [1, 2, 3, 4, 5], \"1\": [0, 4, 5], \"2\": [0, 3, 4], \"3\": [0, 2, 5], \"4\": [0, 1, 2], \"5\": [0, 1, 3]}";
        
        ColorableGraph G = null;
        try {
            G = ColorableGraph.fromJSONString_2(jsonStr);
        } catch (ParseException e) {
            System.err.println("Could not parse JSON string:");
            System.err.println(jsonStr);
            e.printStackTrace();
        }
        
        // Only nodes 1 and 3 are low; four nodes are at 0.16.
        double[] prizes = {.16, .01, .16, .01, .16, .16};
        for (int i=0; i<prizes.length; i++) G.setPrize(i, prizes[i]);
        
        // Nodes 1 and 3 are not adjacent. They share two neighbours, hub 0 and node 5, both at
        // 0.16, and the expected set uses the hub.
        Integer[] trueSubgraph = {0,1,3};
        Integer[] solutionSubgraph = null;       
        
        int iterations = 100;
        for (int i=0; i<iterations; i++){
            // k equals the expected size, 3, with fourth argument 0.01.
            MacsSolution solution = RefinedColorCoding.colCodeMACS(G, .15, trueSubgraph.length, 0.01);        
            
            solutionSubgraph = new Integer[solution.getNodes().size()];
            solution.getNodes().toArray(solutionSubgraph);
            Arrays.sort(solutionSubgraph);
    
            if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
        }

        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
    } 
    
    /**
     * Tests that algorithm returns the most anomalous subgraph on a wheel graph with hub 0.
     * The anomaly at 0, 1, 3
     */
    @Test
    public void testDataset17() {        
        String jsonStr = "{\"0\": [1, 2, 3, 4, 5], \"1\": [0, 4, 5], \"2\": [0, 3, 4], \"3\": [0, 2, 5], \"4\": [0, 1, 2], \"5\": [0, 1, 3]}";
        
        ColorableGraph G = null;
        try {
            G = ColorableGraph.fromJSONString_2(jsonStr);
        } catch (ParseException e) {
            System.err.println("Could not parse JSON string:");
            System.err.println(jsonStr);
            e.printStackTrace();
        }
        
        // The hub and rim nodes 1 and 3 are low; 2, 4 and 5 are at 0.16.
        double[] prizes = {.01, .01, .16, .01, .16, .16};
        for (int i=0; i<prizes.length; i++) G.setPrize(i, prizes[i]);
        
        // The hub is adjacent to both 1 and 3, so the three low nodes form a connected set with no
        // connector.
        Integer[] trueSubgraph = {0,1,3};
        Integer[] solutionSubgraph = null;       
        
        int iterations = 100;
        for (int i=0; i<iterations; i++){
            // k is 1 with three nodes expected.
            MacsSolution solution = RefinedColorCoding.colCodeMACS(G, .15, 1, 0.01);        
            
            solutionSubgraph = new Integer[solution.getNodes().size()];
            solution.getNodes().toArray(solutionSubgraph);
            Arrays.sort(solutionSubgraph);
    
            if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
        }

        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
    } 
    
    /**
     * Tests that algorithm returns the most anomalous subgraph on a wheel graph with hub 0.
     * The anomaly at 1, 2, 3, 4, 5
     */
    @Test
    public void testDataset18() {        
        String jsonStr = "{\"0\": [1, 2, 3, 4, 5], \"1\": [0, 4, 5], \"2\": [0, 3, 4], \"3\": [0, 2, 5], \"4\": [0, 1, 2], \"5\": [0, 1, 3]}";
        
        ColorableGraph G = null;
        try {
            G = ColorableGraph.fromJSONString_2(jsonStr);
        } catch (ParseException e) {
            System.err.println("Could not parse JSON string:");
            System.err.println(jsonStr);
            e.printStackTrace();
        }
        
        // Only the hub is above alpha; all five rim nodes are at 0.01.
        double[] prizes = {.16, .01, .01, .01, .01, .01};
        for (int i=0; i<prizes.length; i++) G.setPrize(i, prizes[i]);
        
        // The rim cycle 1-4-2-3-5 is connected by itself, so the hub at 0.16 is not needed.
        Integer[] trueSubgraph = {1,2,3,4,5};
        Integer[] solutionSubgraph = null;       
        
        int iterations = 100;
        for (int i=0; i<iterations; i++){
            MacsSolution solution = RefinedColorCoding.colCodeMACS(G, .15, 1, 0.01);        
            
            solutionSubgraph = new Integer[solution.getNodes().size()];
            solution.getNodes().toArray(solutionSubgraph);
            Arrays.sort(solutionSubgraph);
    
            if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
        }

        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
    } 
    
    /**
     * Tests that algorithm returns the most anomalous subgraph on a wheel graph with hub 0.
     * The anomaly at 1, 2
     */
    @Test
    public void testDataset19() {        
        String jsonStr = "{\"0\": [1, 2, 3, 4, 5], \"1\": [0, 4, 5], \"2\": [0, 3, 4], \"3\": [0, 2, 5], \"4\": [0, 1, 2], \"5\": [0, 1, 3]}";
        
        ColorableGraph G = null;
        try {
            G = ColorableGraph.fromJSONString_2(jsonStr);
        } catch (ParseException e) {
            System.err.println("Could not parse JSON string:");
            System.err.println(jsonStr);
            e.printStackTrace();
        }
        
        // Only nodes 1 and 2 are low.
        double[] prizes = {.16, .01, .01, .16, .16, .16};
        for (int i=0; i<prizes.length; i++) G.setPrize(i, prizes[i]);
        
        // Nodes 1 and 2 are not adjacent. Their common neighbours are hub 0 and node 4, both at
        // 0.16, and the expected set uses the hub.
        Integer[] trueSubgraph = {0,1,2};
        Integer[] solutionSubgraph = null;       
        
        int iterations = 100;
        for (int i=0; i<iterations; i++){
            MacsSolution solution = RefinedColorCoding.colCodeMACS(G, .15, trueSubgraph.length, 0.01);        
            
            solutionSubgraph = new Integer[solution.getNodes().size()];
            solution.getNodes().toArray(solutionSubgraph);
            Arrays.sort(solutionSubgraph);
    
            if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
        }

        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
    } 
    
    /**
     * Tests that algorithm returns the most anomalous subgraph on a path graph of 6 nodes.
     * All nodes are anomalous
     */
    @Test
    public void testDataset20() {        
        // Path graph 0-1-2-3-4-5, in which nodes 0 and 5 have one neighbour each. testDataset21 to
        // testDataset28 reuse this string.
        String jsonStr = "{\"0\": [1], \"1\": [0, 2], \"2\": [1, 3], \"3\": [2, 4], \"4\": [3, 5], \"5\": [4]}";
        
        ColorableGraph G = null;
        try {
            G = ColorableGraph.fromJSONString_2(jsonStr);
        } catch (ParseException e) {
            System.err.println("Could not parse JSON string:");
            System.err.println(jsonStr);
            e.printStackTrace();
        }
        
        // Every node is at 0.01, so the whole path is expected.
        double[] prizes = {.01, .01, .01, .01, .01, .01};
        for (int i=0; i<prizes.length; i++) G.setPrize(i, prizes[i]);
        
        Integer[] trueSubgraph = {0,1,2,3,4,5};
        Integer[] solutionSubgraph = null;       
        
        int iterations = 100;
        for (int i=0; i<iterations; i++){
            // k is 1 with six nodes expected.
            MacsSolution solution = RefinedColorCoding.colCodeMACS(G, .15, 1, 0.01);        
            
            solutionSubgraph = new Integer[solution.getNodes().size()];
            solution.getNodes().toArray(solutionSubgraph);
            Arrays.sort(solutionSubgraph);
    
            if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
        }

        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
    } 
    
    /**
     * Tests that algorithm returns the most anomalous subgraph on a path graph of 6 nodes.
     * All nodes but 3 are anomalous
     */
    @Test
    public void testDataset21() {        
        String jsonStr = "{\"0\": [1], \"1\": [0, 2], \"2\": [1, 3], \"3\": [2, 4], \"4\": [3, 5], \"5\": [4]}";
        
        ColorableGraph G = null;
        try {
            G = ColorableGraph.fromJSONString_2(jsonStr);
        } catch (ParseException e) {
            System.err.println("Could not parse JSON string:");
            System.err.println(jsonStr);
            e.printStackTrace();
        }
        
       // Only node 3 sits above alpha, at 0.16.
       double[] prizes = {.01, .01, .01, .16, .01, .01};
        for (int i=0; i<prizes.length; i++) G.setPrize(i, prizes[i]);
        
        // Node 3 lies between the low runs 0-1-2 and 4-5, so including it joins all five low
        // nodes.
        Integer[] trueSubgraph = {0,1,2,3,4,5};
        Integer[] solutionSubgraph = null;       
        
        int iterations = 100;
        for (int i=0; i<iterations; i++){
            // k is 3 with six nodes expected.
            MacsSolution solution = RefinedColorCoding.colCodeMACS(G, .15, 3, 0.01);        
            
            solutionSubgraph = new Integer[solution.getNodes().size()];
            solution.getNodes().toArray(solutionSubgraph);
            Arrays.sort(solutionSubgraph);
    
            if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
        }

        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
    } 
    
    /**
     * Tests that algorithm returns the most anomalous subgraph on a path graph of 6 nodes.
     * The anomaly at 0, 1, 4, 5
     */
    @Test
    public void testDataset22() {        
        String jsonStr = "{\"0\": [1], \"1\": [0, 2], \"2\": [1, 3], \"3\": [2, 4], \"4\": [3, 5], \"5\": [4]}";
        
        ColorableGraph G = null;
        try {
            G = ColorableGraph.fromJSONString_2(jsonStr);
        } catch (ParseException e) {
            System.err.println("Could not parse JSON string:");
            System.err.println(jsonStr);
            e.printStackTrace();
        }
        
       // The two middle nodes, 2 and 3, are at 0.16.
       double[] prizes = {.01, .01, .16, .16, .01, .01};
        for (int i=0; i<prizes.length; i++) G.setPrize(i, prizes[i]);
        
        // Both middle nodes are needed to join 0-1 with 4-5, so the whole path is expected.
        Integer[] trueSubgraph = {0,1,2,3,4,5};
        Integer[] solutionSubgraph = null;       
        
        int iterations = 100;
        for (int i=0; i<iterations; i++){
            // k is 4 with six nodes expected.
            MacsSolution solution = RefinedColorCoding.colCodeMACS(G, .15, 4, 0.01);        
            
            solutionSubgraph = new Integer[solution.getNodes().size()];
            solution.getNodes().toArray(solutionSubgraph);
            Arrays.sort(solutionSubgraph);
    
            if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
        }

        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
    } 
    
    /**
     * Tests that algorithm returns the most anomalous subgraph on a path graph of 6 nodes.
     * The anomaly at 0, 2, 5
     */
    @Test
    public void testDataset23() {        
        String jsonStr = "{\"0\": [1], \"1\": [0, 2], \"2\": [1, 3], \"3\": [2, 4], \"4\": [3, 5], \"5\": [4]}";
        
        ColorableGraph G = null;
        try {
            G = ColorableGraph.fromJSONString_2(jsonStr);
        } catch (ParseException e) {
            System.err.println("Could not parse JSON string:");
            System.err.println(jsonStr);
            e.printStackTrace();
        }
        
       // 0.03 at nodes 0, 2 and 5, and 0.16 at 1, 3 and 4.
       double[] prizes = {.03, .16, .03, .16, .16, .03};
        for (int i=0; i<prizes.length; i++) G.setPrize(i, prizes[i]);
        
        // 0-1-2 joins two low nodes through one connector. Adding node 5 would take two more
        // connectors, 3 and 4.
        Integer[] trueSubgraph = {0,1,2};
        Integer[] solutionSubgraph = null;       
        
        int iterations = 100;
        for (int i=0; i<iterations; i++){
            MacsSolution solution = RefinedColorCoding.colCodeMACS(G, .15, trueSubgraph.length, 0.01);        
            
            solutionSubgraph = new Integer[solution.getNodes().size()];
            solution.getNodes().toArray(solutionSubgraph);
            Arrays.sort(solutionSubgraph);
    
            if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
        }
        
        System.out.println("Solution subgraph: ");
        for (int i : solutionSubgraph) System.out.println(i);
        // Diagnostic scores use 0.15 as the third argument.
        System.out.println("Solution score: " + NPSS.BJ(G, solutionSubgraph, .15));
        System.out.println("True score: " + NPSS.BJ(G, trueSubgraph, .15));

        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
    }
    
    /**
     * Tests that algorithm returns the most anomalous subgraph on a path graph of 6 nodes.
     * Node 0 has by far the lowest prize
     */
    @Test
    public void testDataset24() {        
        String jsonStr = "{\"0\": [1], \"1\": [0, 2], \"2\": [1, 3], \"3\": [2, 4], \"4\": [3, 5], \"5\": [4]}";
        
        ColorableGraph G = null;
        try {
            G = ColorableGraph.fromJSONString_2(jsonStr);
        } catch (ParseException e) {
            System.err.println("Could not parse JSON string:");
            System.err.println(jsonStr);
            e.printStackTrace();
        }
        
       // Node 0 is at 0.00001, thousands of times lower than any other prize.
       double[] prizes = {.00001, .16, .03, .16, .16, .03};
        for (int i=0; i<prizes.length; i++) G.setPrize(i, prizes[i]);
        
        // A single-node result. There is no seed and no retry, so this one call must return it.
        Integer[] trueSubgraph = {0};
        Integer[] solutionSubgraph = null;       
        
        MacsSolution solution = RefinedColorCoding.colCodeMACS(G, .15, 1, 0.01);        
        
        solutionSubgraph = new Integer[solution.getNodes().size()];
        solution.getNodes().toArray(solutionSubgraph);
        Arrays.sort(solutionSubgraph);

        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
    }
    
    /**
     * Tests that algorithm returns the most anomalous subgraph on a path graph of 6 nodes.
     * The anomaly at 0, 5, the two ends of the path
     */
    @Test
    public void testDataset25() {        
        String jsonStr = "{\"0\": [1], \"1\": [0, 2], \"2\": [1, 3], \"3\": [2, 4], \"4\": [3, 5], \"5\": [4]}";
        
        ColorableGraph G = null;
        try {
            G = ColorableGraph.fromJSONString_2(jsonStr);
        } catch (ParseException e) {
            System.err.println("Could not parse JSON string:");
            System.err.println(jsonStr);
            e.printStackTrace();
        }
        
       // Both ends are at 0.05 and the middle four at 0.16. Joining the ends would take all four
       // middle nodes.
       double[] prizes = {.05, .16, .16, .16, .16, .05};
        for (int i=0; i<prizes.length; i++) G.setPrize(i, prizes[i]);
        
        // The expected result is node 0 alone. With one unseeded call and no retry, the test
        // relies on this call returning that node.
        Integer[] trueSubgraph = {0};
        Integer[] solutionSubgraph = null;       
        
        MacsSolution solution = RefinedColorCoding.colCodeMACS(G, .15, trueSubgraph.length, 0.01);        
        
        solutionSubgraph = new Integer[solution.getNodes().size()];
        solution.getNodes().toArray(solutionSubgraph);
        Arrays.sort(solutionSubgraph);

        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
    }
    
    /**
     * Tests that algorithm returns the most anomalous subgraph on a path graph of 6 nodes.
     * The anomaly at 0, 5, the two ends of the path
     */
    @Test
    public void testDataset26() {        
        String jsonStr = "{\"0\": [1], \"1\": [0, 2], \"2\": [1, 3], \"3\": [2, 4], \"4\": [3, 5], \"5\": [4]}";
        
        ColorableGraph G = null;
        try {
            G = ColorableGraph.fromJSONString_2(jsonStr);
        } catch (ParseException e) {
            System.err.println("Could not parse JSON string:");
            System.err.println(jsonStr);
            e.printStackTrace();
        }
        
       // Ends at 0.01 and the middle four at 0.16, a wider gap than in testDataset25.
       double[] prizes = {.01, .16, .16, .16, .16, .01};
        for (int i=0; i<prizes.length; i++) G.setPrize(i, prizes[i]);
        
        // Joining the two ends takes all four middle nodes, so the whole path is expected.
        Integer[] trueSubgraph = {0,1,2,3,4,5};
        Integer[] solutionSubgraph = null;       
        
        int iterations = 100;
        for (int i=0; i<iterations; i++){
            MacsSolution solution = RefinedColorCoding.colCodeMACS(G, .15, trueSubgraph.length, 0.01);        
            
            solutionSubgraph = new Integer[solution.getNodes().size()];
            solution.getNodes().toArray(solutionSubgraph);
            Arrays.sort(solutionSubgraph);
    
            if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
        }
        
        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
    }
    
    /**
     * Tests that algorithm returns the most anomalous subgraph on a path graph of 6 nodes.
     * Node 5 has by far the lowest prize
     */
    @Test
    public void testDataset27() {        
        String jsonStr = "{\"0\": [1], \"1\": [0, 2], \"2\": [1, 3], \"3\": [2, 4], \"4\": [3, 5], \"5\": [4]}";
        
        ColorableGraph G = null;
        try {
            G = ColorableGraph.fromJSONString_2(jsonStr);
        } catch (ParseException e) {
            System.err.println("Could not parse JSON string:");
            System.err.println(jsonStr);
            e.printStackTrace();
        }
        
       // Node 5 is at 0.00001 and node 0 at 0.01; the middle four are at 0.16.
       double[] prizes = {.01, .16, .16, .16, .16, .00001};
        for (int i=0; i<prizes.length; i++) G.setPrize(i, prizes[i]);
        
        // Node 5 alone, the mirror of testDataset24 at the other end of the path.
        Integer[] trueSubgraph = {5};
        Integer[] solutionSubgraph = null;       
        
        // A single call with k 1 and fourth argument 0.01, with no seed or retry.
        MacsSolution solution = RefinedColorCoding.colCodeMACS(G, .15, trueSubgraph.length, 0.01);        
        
        solutionSubgraph = new Integer[solution.getNodes().size()];
        solution.getNodes().toArray(solutionSubgraph);
        Arrays.sort(solutionSubgraph);

        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
    } 
    
    /**
     * Tests that algorithm returns the most anomalous subgraph on a path graph of 6 nodes.
     * The anomaly at 0, 2, 4, 5
     */
    @Test
    public void testDataset28() {        
        String jsonStr = "{\"0\": [1], \"1\": [0, 2], \"2\": [1, 3], \"3\": [2, 4], \"4\": [3, 5], \"5\": [4]}";
        
        ColorableGraph G = null;
        try {
            G = ColorableGraph.fromJSONString_2(jsonStr);
        } catch (ParseException e) {
            System.err.println("Could not parse JSON string:");
            System.err.println(jsonStr);
            e.printStackTrace();
        }
        
       // Low prizes at 0, 2, 4 and 5, with nodes 1 and 3 at 0.16 between them.
       double[] prizes = {.01, .16, .01, .16, .01, .01};
        for (int i=0; i<prizes.length; i++) G.setPrize(i, prizes[i]);
        
        // Nodes 1 and 3 each bridge two low nodes, so the whole path is expected.
        Integer[] trueSubgraph = {0,1,2,3,4,5};
        Integer[] solutionSubgraph = null;       
        
        int iterations = 100;
        for (int i=0; i<iterations; i++){
            MacsSolution solution = RefinedColorCoding.colCodeMACS(G, .15, trueSubgraph.length, 0.01);        
            
            solutionSubgraph = new Integer[solution.getNodes().size()];
            solution.getNodes().toArray(solutionSubgraph);
            Arrays.sort(solutionSubgraph);
    
            if(Arrays.equals(trueSubgraph, solutionSubgraph)) break;
        }
        
        Assert.assertArrayEquals(trueSubgraph, solutionSubgraph);
    }

    /**
     * The pair 0-1 at 0.4 with alpha 0.4 is one super node worth 2 whose score is 2 KL(1, 0.4) =
     * 2 ln 2.5, below its prize: the result carries the score.
     */
    @Test
    public void theResultCarriesTheScoreEvenWhenItIsBelowThePrize() throws Exception {
        // Two nodes, each given prize 0.4, which equals the alpha passed to every call below.
        ColorableGraph G = Graph.completeColorableGraph(2);
        G.setPrize(0, 0.4);
        G.setPrize(1, 0.4);
        // ln 2.5 is about 0.9163, so the expected score is about 1.8326, compared within 1e-9.
        // colCodeMACSIter runs 10 iterations with k 2 and no Random.
        Assert.assertEquals(2 * Math.log(2.5), RefinedColorCoding.colCodeMACSIter(G, 0.4, 2, 10).getAnomalyScore(), 1e-9);
        // The parallel iterated entry point, with the same arguments, must report the same score.
        Assert.assertEquals(2 * Math.log(2.5), RefinedColorCoding.colCodeMACSIterParallel(G, 0.4, 2, 10).getAnomalyScore(), 1e-9);
        // The parallel form of colCodeMACS, with fourth argument 0.01, checked against the same
        // value.
        Assert.assertEquals(2 * Math.log(2.5), RefinedColorCoding.colCodeMACSParallel(G, 0.4, 2, 0.01).getAnomalyScore(), 1e-9);
        // This call takes a RefinedColorableGraph built from G with alpha 0.4 and returns an
        // array; only element 0 is compared, as the score.
        Assert.assertEquals(2 * Math.log(2.5), RefinedColorCoding.mostAnomalousSubgraphParallelIterations(new RefinedColorableGraph(G, 0.4), 0.4, 2, 0.5)[0], 1e-9);
        // Runs after all four calls, once the three parallel variants have returned. Because the
        // test declares throws Exception, any checked exception from these calls fails the test.
        Programs.assertPoolThreadsEnd();
    }
}
