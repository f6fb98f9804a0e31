/*
 * Runs graph anomaly-detection experiments from the command line: main picks a handler by the
 * operation name in args[0], and every handler reads the APDM file named by args[1] through
 * APDM_Reader and treats element 0 of the parsed array as the graph. Each handler wraps that graph
 * in a colorable graph, runs a refinement or a color-coding search on it, and prints its results
 * or writes them to files. The class has no fields, so handlers share no state and can be called
 * in any order. precision, recall and accuracy compare the true node set (element 1 of the parsed
 * array, used by the water and refine-noise-stats handlers) with a predicted set. A failed read is
 * only printed, so parsedObjects stays null and the first cast of its elements throws a
 * NullPointerException.
 */
package com.mimero.nphgs;

import com.mimero.common.ColorableGraph;
import com.mimero.common.ColorableSizeableGraph;
import com.mimero.common.Graph;
import com.mimero.common.GraphUtils;
import com.mimero.pcst.NetWorthSolution;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds only static entry points and set metrics; trailing positional arguments are optional in
 * each handler, and a missing one takes a default.
 */
public class Experiments {

    /**
     * The precision of a prediction is the fraction of predicted nodes that are true.
     */
    public static double precision(Set<Integer> trueSet, Set<Integer> predSet) {
        // An empty prediction yields 0.0 here instead of dividing by zero.
        if (predSet.size() == 0)
            return 0.0;

        // The intersection is built on a copy so that retainAll leaves the caller's trueSet
        // unchanged. Example: true {1,2,3} and pred {2,3,4,5} give intersection {2,3}, so
        // precision is 2/4 = 0.5.
        Set<Integer> intersection = new HashSet<Integer>(trueSet);
        intersection.retainAll(predSet);

        // The cast to double comes before the division; dividing the two int sizes would truncate
        // 2/4 to 0.
        return ((double) (intersection.size())) / predSet.size();
    }

    /**
     * The recall of a prediction is the fraction of true nodes that are predicted.
     */
    public static double recall(Set<Integer> trueSet, Set<Integer> predSet) {
        // With no true nodes there is nothing to miss, so recall is 1.0 rather than a division by
        // zero.
        if (trueSet.size() == 0)
            return 1.0;

        Set<Integer> intersection = new HashSet<Integer>(trueSet);
        intersection.retainAll(predSet);

        // With the same example, 2 of the 3 true nodes are predicted, so recall is 2/3, about
        // 0.667.
        return ((double) (intersection.size())) / trueSet.size();
    }

    /**
     * The accuracy of a prediction is the jaccard index.
     */
    public static double accuracy(Set<Integer> trueSet, Set<Integer> predSet) {
        // When both sets are empty the union is empty and the ratio is undefined; the exception is
        // thrown and caught at once only to print a stack trace, and the JVM then exits with
        // status 1, so no value is returned.
        if (trueSet.size() == 0 && predSet.size() == 0) {
            try {
                throw new Exception("Cannot compute accuracy of two empty sets");
            } catch (Exception e) {
                System.err.println("Cannot compute accuracy of two empty sets");
                e.printStackTrace();
                System.exit(1);
            }
        }

        Set<Integer> intersection = new HashSet<Integer>(trueSet);
        intersection.retainAll(predSet);
        Set<Integer> union = new HashSet<Integer>(trueSet);
        union.addAll(predSet);

        // Example: true {1,2,3} and pred {2,3,4,5} give intersection 2 and union 5, so the index
        // is 0.4.
        return ((double) (intersection.size())) / union.size();
    }

    /**
     * Report into how many refined components the true set is split and the sizes of those components.
     */
    public static void getSizeReductionWithNoise(String[] args){
        double alpha = 0.15;
        String fname = args[1];
        // args[2] is optional; the -1.0 default selects the two-argument RefinedColorableGraph
        // constructor, and any non-negative value is passed as l.
        double l = (args.length > 2) ? Double.parseDouble(args[2]): -1.0;
        Object[] parsedObjects = null;
        APDM_Reader reader = new APDM_Reader();
        try {
            parsedObjects = reader.read(fname);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }


        // Throws ClassCastException if element 0 is not a Graph, and NullPointerException if the
        // read failed.
        ColorableGraph G = new ColorableGraph((Graph) parsedObjects[0]);
        RefinedColorableGraph refined = null;
        if(l < 0.0)
            refined = new RefinedColorableGraph(G, alpha);
        else
            refined = new RefinedColorableGraph(G, alpha, l);

        // Unchecked cast; element 1 of the parsed array is taken as the set of true node ids.
        Set<Integer> S = (Set<Integer>) parsedObjects[1];

        // reduced nodes which contain true nodes
        ArrayList<Integer> componentsWithNoise = new ArrayList<Integer>();
        
        // Keeps each super node whose member set shares at least one node with S; the count of
        // these is how many pieces the true set was split into.
        for(int compId : refined.getAllNodes()) {
          Set<Integer> intersection = new HashSet<Integer>(S);
          intersection.retainAll(refined.getSuperNode(compId));
          if(!intersection.isEmpty()) {
            componentsWithNoise.add(compId);
          }
        }
        // Prints the count on one line and then the sizes of those super nodes on the next, in
        // iteration order.
        System.out.println("True set is split into " + componentsWithNoise.size() + " components.");
        System.out.print("Lenghts are");
        for(int compId : componentsWithNoise) {
          System.out.print(" " + refined.getSuperNodeSize(compId));
        }
        System.out.println("");
    }


    /**
     * Print the size and number of anomalous nodes before and after refinement.
     */
    public static void getSizeReduction(String[] args){
        double alpha = 0.15;
        String fname = args[1];
        double l = (args.length > 2) ? Double.parseDouble(args[2]): -1.0;
        Object[] parsedObjects = null;
        APDM_Reader reader = new APDM_Reader();
        try {
            parsedObjects = reader.read(fname);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }


        ColorableGraph G = new ColorableGraph((Graph) parsedObjects[0]);
        RefinedColorableGraph refined = null;
        if(l < 0.0)
            refined = new RefinedColorableGraph(G, alpha);
        else
            refined = new RefinedColorableGraph(G, alpha, l);

        // Original graph size and number of nodes with prize <= alpha
        int originalSize = G.size();
        // In the original graph a node counts as anomalous when its prize is at most alpha, so a
        // prize exactly equal to 0.15 is counted.
        int originalAnomalous = 0;
        for(int node:G.getAllNodes())
          if(G.getPrize(node) <= alpha)
            originalAnomalous++;
        
        // Refined graph size and number of anomalous super nodes
        int refinedSize = refined.size();
        int refinedAnomalous = refined.getAnomalousNodes().size();
        // Prints one space-separated row: file name, original size, original anomalous count,
        // refined size, anomalous super node count.
        System.out.println(fname + " " + originalSize + " " + originalAnomalous + " " + refinedSize + " " + refinedAnomalous);
    }

    /**
     * Run colorable-interval splitting.
     */
    public static void run(String[] args){
        // Arguments: args[1] file, args[2] k, optional args[3] iteration count (default 1000),
        // optional args[4] l (default -1.0 picks the overload without l).
        String fname = args[1];
        int k = Integer.parseInt(args[2]);
        int iter = (args.length > 3) ? Integer.parseInt(args[3]): 1000;    
        double l = (args.length > 4) ? Double.parseDouble(args[4]): -1.0;

        Object[] parsedObjects = null;
        APDM_Reader reader = new APDM_Reader();
        try {
            parsedObjects = reader.read(fname);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        double alphaMax = 0.15; // Significance threshold

        ColorableGraph G = new ColorableGraph((Graph) parsedObjects[0]);

        System.out.println("G has " + G.size() + " nodes and " + G.numberOfEdges() + " edges");

        // Only the color-coding search falls between the two timestamps; reading the file and
        // scoring are excluded.
        long start = System.currentTimeMillis();

        MacsSolution solution = null;
        if(l < 0.0)
          solution = RefinedColorCoding.colCodeMACSIter(G, alphaMax, k, iter);
        else
          solution = RefinedColorCoding.colCodeMACSIter(G, alphaMax, k, iter, l);


        long end = System.currentTimeMillis();
        
        Set<Integer> solutionNodes = new HashSet<Integer>(solution.getNodes());
        // Score the predicted set with the BJ statistic
        double score = NPSS.BJ(G, solutionNodes, alphaMax);

        // Milliseconds become seconds, e.g. 2500 ms gives 2.5; the printed name drops everything
        // up to the last '/', so data/g1.apdm prints as g1.apdm.
        double runTime = (end - start) / 1000.0;
           
        // Name, score, runtime
        System.out.println(fname.substring(fname.lastIndexOf("/")+1) + "," + score + "," + runTime);

        System.out.println("Pred set: " + solutionNodes);
    }

    /**
     * Run parametric colorable-interval splitting.
     */
    public static void runParametricMerge(String[] args){
        String fname = args[1];
        int k = Integer.parseInt(args[2]);
        int iter = (args.length > 3) ? Integer.parseInt(args[3]): 1000;    
        double l = (args.length > 4) ? Double.parseDouble(args[4]): -1.0;
        // args[5] is an optional bound; the extended overload is used only when both l >= 0 and
        // bMax > 0, otherwise the plain (G, k, iter) version runs.
        int bMax = (args.length > 5) ? Integer.parseInt(args[5]): -1;

        Object[] parsedObjects = null;
        APDM_Reader reader = new APDM_Reader();
        try {
            parsedObjects = reader.read(fname);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        ColorableGraph G = new ColorableGraph((Graph) parsedObjects[0]);
        // Prints every node's data before the graph summary, one line per node.
        for(int node : G.getAllNodes())
          System.out.println(G.getNodeData(node));
        System.out.println("G has " + G.size() + " nodes and " + G.numberOfEdges() + " edges");

        long start = System.currentTimeMillis();

        MacsSolution solution = null;
        if((l < 0.0) || (bMax <= 0))
          solution = ParametricRefinedColorCoding.colCodeMACSIter(G, k, iter);
        else
          solution = ParametricRefinedColorCoding.colCodeMACSIter(G, k, iter, l, bMax);

        long end = System.currentTimeMillis();

        // Unlike run, the result is scored with positiveElevatedMean and no significance threshold
        // is passed.
        Set<Integer> solutionNodes = new HashSet<Integer>(solution.getNodes());
        // Score the predicted set with the positive elevated mean
        double score = PSS.positiveElevatedMean(G, solutionNodes);

        double runTime = (end - start) / 1000.0;
           
        // Name, score, runtime
        System.out.println(fname.substring(fname.lastIndexOf("/")+1) + "," + score + "," + runTime);

        System.out.println("Pred set: " + solutionNodes);
    }

    /**
     * Create multiple ego networks about anomalous nodes and store them in seperate files.
     */
    public static void runMakeBalls(String[] args){
        // Arguments: args[1] input file, args[2] output prefix for the .apdm and .map files,
        // args[3] radius r of each ego network.
        String fname = args[1];
        String prefix = args[2];
        int r = Integer.parseInt(args[3]);

        APDM_Reader reader = new APDM_Reader();
        APDM_Writer writer = new APDM_Writer();
        Object[] parsedObjects = null;
        try {
            parsedObjects = reader.read(fname);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        double alpha = 0.15; // Significance threshold

        ColorableGraph G = new ColorableGraph((Graph) parsedObjects[0]);

        System.out.println("G has " + G.size() + " nodes and " + G.numberOfEdges() + " edges");
        // Refinement always uses the two-argument constructor here; no l argument is read.
        RefinedColorableGraph refinedG = new RefinedColorableGraph(G,alpha);
        System.out.println("After refinement: G has " + refinedG.size() + " nodes and " + refinedG.numberOfEdges() + " edges");

        // Empty out the mapping file
        try (BufferedWriter mapOut = new BufferedWriter(new FileWriter(prefix + ".map"))){}
        catch (IOException e) {
            e.printStackTrace();
        }

        // Can only make balls on contracted nodes
        int count = 0;
        // This count is only reported; the loop below applies the same size > 1 filter, so the
        // printed number matches the number of ego networks written.
        for(Integer nodeObj : refinedG.getAnomalousNodes())
          if(refinedG.getSuperNodeSize(nodeObj) > 1)
            count++;
        System.out.println("Making ego networks for " + count + " nodes");
        for(Integer nodeObj : refinedG.getAnomalousNodes()){
          int node = nodeObj;
          if(refinedG.getSuperNodeSize(node) > 1){
            System.out.println("Processing node " + node);
            // The cast requires egoNetwork to hand back a RefinedColorableGraph; any other type
            // raises ClassCastException.
            RefinedColorableGraph ball = (RefinedColorableGraph) GraphUtils.egoNetwork(refinedG,node,r);
            // Renumber nodes and write to file
            int[] nodes = ball.getAllNodesArray();
            // Node ids are relabelled by their order in the nodes array, which is also the order
            // written to the map file below.
            Graph normalized = GraphUtils.normalizeNodeLabels(ball, nodes);
            System.out.println("Ego network has " + normalized.size() + " nodes and " + normalized.numberOfEdges() + " edges");
            // Write out the ego network
            try {
              // Each ego network goes to its own file named from the prefix and centre node, e.g.
              // prefix out and node 7 give out-7.apdm; null and an empty string fill the writer's
              // other parameters.
              writer.write(prefix + "-" + node + ".apdm",normalized, null,"");
            } catch (IOException e) {
              e.printStackTrace();
            }
            // Write out the mapping
            try (BufferedWriter mapOut = new BufferedWriter(new FileWriter(prefix + ".map",true))){
              // The file is opened in append mode, so lines accumulate after the truncation above;
              // each line is the centre node followed by the ego network's nodes, e.g. 7 3 7 12.
              mapOut.write("" + node);
              for(int u : nodes)
                mapOut.write(" " + u);
              mapOut.write("\n");
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
    }


    /**
     * Enumerate anomalous sets and write them with their scores to prefix.out.
     */
    public static void runPartition(String[] args){
        String fname = args[1];
        String prefix = args[2];
        // Arguments: args[1] file, args[2] output prefix, args[3] k, optional args[4] iteration
        // count (default 1000).
        int k = Integer.parseInt(args[3]);
        int iter = (args.length > 4) ? Integer.parseInt(args[4]): 1000;    

        Object[] parsedObjects = null;
        APDM_Reader reader = new APDM_Reader();
        try {
            parsedObjects = reader.read(fname);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        double alphaMax = 0.15; // Significance threshold

        ColorableSizeableGraph G = new ColorableSizeableGraph((Graph) parsedObjects[0]);
        // Node size is the integer part of its prize, or 1 if that is not positive
        for(int node : G.getAllNodes()){
          // The cast binds before the comparison, so the truncated prize is tested: prize 3.7
          // gives size 3, while 0.4 truncates to 0 and, like -2.0, gives size 1.
          int size = (int) G.getPrize(node) > 0 ? (int) G.getPrize(node) : 1;
          G.setSize(node,size);
        }

        System.out.println("G has " + G.size() + " nodes and " + G.numberOfEdges() + " edges");
        
        // Returns an array of solutions, all of which are written out below, not only the best.
        MacsSolution[] solutions = SizeableColorCoding.colCodeMACSIter(G, alphaMax, k, iter);

        try (BufferedWriter out = new BufferedWriter(new FileWriter(prefix + ".out"))){
          // Each output line lists a solution's node ids separated by spaces and ends with its
          // anomaly score, e.g. 4 9 12 3.5.
          for(MacsSolution solution : solutions){
            for(Integer node : solution.getNodes())
              out.write(node + " ");
            out.write(""+solution.getAnomalyScore());
            out.newLine();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
        
      
    }


    /**
     * Enumerate anomalous sets and print the one with the best anomaly score.
     */
    public static void runSizeable(String[] args){
        String fname = args[1];
        int k = Integer.parseInt(args[2]);
        int iter = (args.length > 3) ? Integer.parseInt(args[3]): 1000;    

        Object[] parsedObjects = null;
        APDM_Reader reader = new APDM_Reader();
        try {
            parsedObjects = reader.read(fname);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        double alphaMax = 0.15; // Significance threshold

        ColorableSizeableGraph G = new ColorableSizeableGraph((Graph) parsedObjects[0]);

        // Node sizes follow the same rule as in runPartition: the truncated prize when positive,
        // else 1.
        for(int node : G.getAllNodes()){
          int size = (int) G.getPrize(node) > 0 ? (int) G.getPrize(node) : 1;
          G.setSize(node,size);
        }

        System.out.println("G has " + G.size() + " nodes and " + G.numberOfEdges() + " edges");
        long start = System.currentTimeMillis();
        MacsSolution[] solutions = SizeableColorCoding.colCodeMACSIter(G, alphaMax, k, iter);

        // Needs at least one solution; the strict comparison keeps the earliest solution when
        // scores tie.
        MacsSolution bestSolution = solutions[0];
        for(MacsSolution solution : solutions){
          if(solution.getAnomalyScore() > bestSolution.getAnomalyScore())
            bestSolution = solution;
        }

        // The end time is taken after choosing the best solution, so the runtime includes that
        // selection.
        long end = System.currentTimeMillis();
        // Prints one comma-separated line: full file path, runtime in seconds, best score, then
        // each node id.
        System.out.print(fname);
        double runTime = (end - start) / 1000.0;
        System.out.print("," + runTime);
        System.out.print("," + bestSolution.getAnomalyScore());
        for(Integer node : bestSolution.getNodes())
          System.out.print("," + node);
        System.out.println("");
    }

    /**
     * Run the parametric extension of interval splitting and write every solution to prefix.out.
     */
    public static void runParametric(String[] args){
      String fname = args[1];
      System.out.println(fname);
      String prefix = args[2];
      int k = Integer.parseInt(args[3]);
      int iter = (args.length > 4) ? Integer.parseInt(args[4]): 1000;    

      Object[] parsedObjects = null;
      APDM_Reader reader = new APDM_Reader();
      try {
          parsedObjects = reader.read(fname);
      } catch (FileNotFoundException e) {
          e.printStackTrace();
      } catch (IOException e) {
          e.printStackTrace();
      } catch (java.text.ParseException e) {
          e.printStackTrace();
      }

      // Unlike runPartition, node sizes are not set here before the search runs, and no
      // significance threshold is passed to it.
      ColorableSizeableGraph G = new ColorableSizeableGraph((Graph) parsedObjects[0]);

      System.out.println("G has " + G.size() + " nodes and " + G.numberOfEdges() + " edges");
      MacsSolution[] solutions = ParametricColorCoding.colCodeMACSIter(G, k, iter);

      try (BufferedWriter out = new BufferedWriter(new FileWriter(prefix + ".out"))){
        for(MacsSolution solution : solutions){
          for(Integer node : solution.getNodes())
            out.write(node + " ");
          out.write(""+solution.getAnomalyScore());
          out.newLine();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    
    /**
     * Run Prize-Collecting-Steiner-Tree.
     */
    public static void runPcst(String[] args){
        String fname = args[1];
        int k = Integer.parseInt(args[2]);
        int iter = (args.length > 3) ? Integer.parseInt(args[3]): 1000;    
        // lambda is fixed at 1.0, so the scaling loop below leaves every prize unchanged.
        double lambda = 1.0;

        Object[] parsedObjects = null;
        APDM_Reader reader = new APDM_Reader();
        try {
          parsedObjects = reader.read(fname);
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        } catch (java.text.ParseException e) {
          e.printStackTrace();
        }

        ColorableGraph G = new ColorableGraph((Graph) parsedObjects[0]);

        System.out.println("G has " + G.size() + " nodes and " + G.numberOfEdges() + " edges");

        // Scale all prizes by lambda
        for(int node : G.getAllNodes())
          G.setPrize(node, lambda * G.getPrize(node));
        
        long start = System.currentTimeMillis();
        // Uses the ColorCoding class from the pcst package, which returns a NetWorthSolution
        // rather than a MacsSolution.
        NetWorthSolution solution = com.mimero.pcst.ColorCoding.netWorthIter(G, k, iter);

        long end = System.currentTimeMillis();
        
        // Objective score is the total prize minus the net worth
        double score = 0;
        // Example: prizes summing to 10 and a net worth of 7 give a score of 3; the total is
        // printed before the net worth is subtracted.
        for(int node : G.getAllNodes())
          score += G.getPrize(node);
        System.out.println("Total weight is " + score);
        score -= solution.getNetWorth();

        double runTime = (end - start) / 1000.0;
           
        // Name, score, runtime
        System.out.println(fname.substring(fname.lastIndexOf("/")+1) + "," + score + "," + runTime);

        // The prediction is printed as the solution's edges, not as a node set.
        System.out.println("Pred set: " + solution.getEdges());
    }


    /**
     * Same arguments and search as run, but also compares the prediction with the true set from
     * the file and prints precision, recall, F1, Jaccard accuracy, score and runtime.
     */
    public static void waterDataset(String[] args){
        String fname = args[1];
        int k = Integer.parseInt(args[2]);
        int iter = (args.length > 3) ? Integer.parseInt(args[3]): 1000;    
        double l = (args.length > 4) ? Double.parseDouble(args[4]): -1.0;

        Object[] parsedObjects = null;
        APDM_Reader reader = new APDM_Reader();
        try {
            parsedObjects = reader.read(fname);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        double alphaMax = 0.15; // Significance threshold
        double eps = 1e-6;

        ColorableGraph G = new ColorableGraph((Graph) parsedObjects[0]);

        System.out.println("G has " + G.size() + " nodes and " + G.numberOfEdges() + " edges");

        // Unchecked cast of element 1 to the true node set, as in getSizeReductionWithNoise.
        Set<Integer> S = (Set<Integer>) parsedObjects[1];

        long start = System.currentTimeMillis();

        MacsSolution solution = null;
        if(l < 0.0)
          solution = RefinedColorCoding.colCodeMACSIter(G, alphaMax, k, iter);
        else
          solution = RefinedColorCoding.colCodeMACSIter(G, alphaMax, k, iter, l);


        long end = System.currentTimeMillis();
        
        Set<Integer> solutionNodes = new HashSet<Integer>(solution.getNodes());
        // Compute the precision, recall, F1, jaccard index
        double precision = precision(S, solutionNodes);
        double recall = recall(S, solutionNodes);
        // accuracy exits the JVM if both S and the prediction are empty, so nothing after this
        // line runs in that case.
        double accuracy = accuracy(S, solutionNodes);
        double fMeasure = 0.0;
        // F1 is computed only when precision or recall exceeds eps, which keeps the denominator
        // from being zero; e.g. precision 0.5 and recall 2/3 give 2*(1/3)/(7/6), about 0.571.
        if(precision > eps || recall > eps)
          fMeasure = 2 * (precision * recall) / (precision + recall);

        // Score the predicted set with the BJ statistic
        double score = NPSS.BJ(G, solutionNodes, alphaMax);

        double runTime = (end - start) / 1000.0;
           
        // Name, precision, recall, F1, accuracy, score, runtime
        System.out.println(fname.substring(fname.lastIndexOf("/")+1) + "," + precision + "," + recall + "," + fMeasure + "," + accuracy + "," + score + "," + runTime);

        // Both sets are copied to arrays and sorted because HashSet iteration order is
        // unspecified; sorting makes the printed lists easy to compare.
        Integer[] arrS = new Integer[S.size()];
        S.toArray(arrS);
        Arrays.sort(arrS);

        Integer[] arrSolution = new Integer[solutionNodes.size()];
        solutionNodes.toArray(arrSolution);
        Arrays.sort(arrSolution);

        System.out.println("True set: " + Arrays.toString(arrS));
        System.out.println("Pred set: " + Arrays.toString(arrSolution));
    }

    public static void main(String[] args){
      // The operation name is compared exactly and case-sensitively; an unrecognised name only
      // prints a message, and the method then returns normally.
      String opType = args[0];
      
      if( opType.equals("water"))
        waterDataset(args);
      else if( opType.equals("refine-stats"))
        getSizeReduction(args);
      else if( opType.equals("refine-noise-stats"))
        getSizeReductionWithNoise(args);
      else if( opType.equals("run"))
        run(args);
      else if( opType.equals("run-partition"))
        runPartition(args);
      else if( opType.equals("run-parametric"))
        runParametric(args);
      else if( opType.equals("run-parametric-merge"))
        runParametricMerge(args);
      else if( opType.equals("run-pcst"))
        runPcst(args);
      else if( opType.equals("make-balls"))
        runMakeBalls(args);
      else if( opType.equals("run-sizeable"))
        runSizeable(args);
      else
        System.out.println("Unrecogized option " + opType);
    }
}
