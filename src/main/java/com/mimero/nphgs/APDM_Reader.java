/*
 * Parses a four-section text file into a Graph plus a set of node ids, reading everything through
 * one shared BufferedReader so each section reader starts where the previous one stopped. read
 * calls the section readers strictly in order 1 to 4 and checks the counts from section 1 against
 * what sections 2 and 3 actually produced. Sections 3 and 4 are found by skipping a fixed number
 * of lines, so they assume the separator, title and header layout that APDM_Writer emits.
 */
package com.mimero.nphgs;

import com.mimero.common.Graph;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.HashSet;
import java.util.Set;

public class APDM_Reader {

    // Read the first section of a GRAPH.APDM File
    private int[] readSection1(BufferedReader br) throws IOException {
        String line = br.readLine();
        // Lines before the SECTION1 marker, such as the leading comment block, are discarded; the
        // file must contain this marker.
        while (!line.startsWith("SECTION1")) {
            line = br.readLine();
        }
        String[] tokens = br.readLine().trim().split(" ");
        // Only the last space-separated token is used, so "numNodes = 5" splits into [numNodes, =,
        // 5] and yields 5.
        int n = Integer.parseInt(tokens[tokens.length - 1]);
        tokens = br.readLine().trim().split(" ");
        int m = Integer.parseInt(tokens[tokens.length - 1]);

        return new int[]{n, m};
    }

    // Read the second section of a GRAPH.APDM File
    private void readSection2(BufferedReader br, Graph G) throws IOException {
        String line = br.readLine();
        while (!line.startsWith("SECTION2")) {
            line = br.readLine();
        }
        line = br.readLine(); // skip column header line
        line = br.readLine();
        // Each row is "id prize"; a prize of "null" adds the node without setting a prize.
        while (!line.startsWith("END")) {
            String[] tokens = line.trim().split(" ");
            int node = Integer.parseInt(tokens[0]);
            G.addNode(node);
            if (!tokens[1].equals("null")) {
                double prize = Double.parseDouble(tokens[1]);
                G.setPrize(node, prize);
            }
            line = br.readLine();
        }
    }

    // Read the third section of a GRAPH.APDM file
    private int readSection3(BufferedReader br, Graph G) throws IOException {
        int total = 0;
        // Assumes section 3 starts right after section 2's END: the three reads consume the
        // separator, the SECTION3 title and the column header.
        String line = br.readLine(); // skip separator line
        line = br.readLine(); // skip section title
        line = br.readLine(); // skip column header line
        line = br.readLine();
        while (!line.startsWith("END")) {
            // Every row up to END counts, so read can compare the total with numEdges from section
            // 1.
            total++;
            String[] tokens = line.trim().split(" ");
            int u = Integer.parseInt(tokens[0]);
            int v = Integer.parseInt(tokens[1]);
            G.addEdge(u, v);
            if (!tokens[2].equals("null")) {
                double weight = Double.parseDouble(tokens[2]);
                G.setWeight(u, v, weight);
            }
            line = br.readLine();
        }
        return total;
    }

    // Read the fourth section of a GRAPH.APDM file
    private void readSection4(BufferedReader br, Set<Integer> S) throws IOException {
        String line = br.readLine(); // skip separator line
        line = br.readLine(); // skip section title
        line = br.readLine(); // skip column header line
        line = br.readLine();
        // A single "null" row marks the optional section as empty; nothing is added to the set.
        if (line.trim().equals("null")) {
            S = null;
            return;
        }
        while (!line.startsWith("END")) {
            String[] tokens = line.trim().split(" ");
            int u = Integer.parseInt(tokens[0]);
            int v = Integer.parseInt(tokens[1]);
            // Rows are written as self-pairs "id id prize"; only the first id is kept and the
            // third column is ignored.
            assert u == v;
            S.add(u);
            line = br.readLine();
        }
    }

    public Object[] read(String fname) throws FileNotFoundException, IOException, ParseException {
        Graph G = new Graph();
        Set<Integer> S = new HashSet<>();

        try (BufferedReader br = new BufferedReader(new FileReader(fname))) {
            // Read section 1
            int tokens[] = readSection1(br);
            int n = tokens[0];
            int m = tokens[1];

            // Read section 2
            readSection2(br, G);
            
            // A mismatch with the declared node count aborts with a ParseException whose error
            // offset is always 0.
            if(G.size()!=n){
                throw new ParseException("Error parsing " + fname + ". Expected " + n + " nodes, but" + " found " + G.size(),0);
            }
            // Read section 3
            int total = readSection3(br, G);
            
            if(total!=m){
                throw new ParseException("Error parsing " + fname + ". Expected " + m + " edges, but" + " found " + total,0);
            }
            // Read section 4
            readSection4(br, S);

        }
        // Callers receive [Graph, Set<Integer>] and must cast each element by position.
        return new Object[]{G, S};
    }
}
