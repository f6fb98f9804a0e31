/*
 * Writes a Graph and an optional node set to a text file in the four-section layout that
 * APDM_Reader parses. write opens the file once and calls the header and section writers in a
 * fixed order. Each section writer ends its block with END and a separator line, which is exactly
 * what the reader's fixed line skips expect.
 */
package com.mimero.nphgs;

import com.mimero.common.Edge;
import com.mimero.common.Graph;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class APDM_Writer {

    /**
     * Because FileWriter is used without an append flag, an existing file at fname is replaced;
     * name is written only as the dataSource value.
     */
    public void write(String fname, Graph G, Iterable<Integer> S, String name) throws IOException {
        // Write to file
        try (BufferedWriter outputWriter = new BufferedWriter(new FileWriter(fname))) {
            // Write the header
            writeHeader(outputWriter);

            // Write Section1
            writeSection1(outputWriter, G, name);

            // Write Section2
            writeSection2(outputWriter, G);

            // Write Section3
            writeSection3(outputWriter, G);

            // Write Section4
            writeSection4(outputWriter, G, S);

        }
    }

    private void writeSection4(BufferedWriter outputWriter, Graph G, Iterable<Integer> S) throws IOException {
        // Section4
        outputWriter.write("SECTION4 (TrueSubgraphInformation)\n");
        outputWriter.write("EndPoint0 EndPoint1 Weight\n");
        // A null set produces a single "null" row, which the reader recognises as an empty
        // section.
        if (S != null) {
            for (int node : S) {
                // Each node is written as a self-pair with its prize, e.g. node 7 with prize 2.5
                // becomes "7 7 2.5".
                outputWriter.write(node + " " + node + " " + G.getPrize(node) + "\n");
            }
        } else {
            outputWriter.write("null\n");
        }
        outputWriter.write("END\n");
        outputWriter.write("#################################################################\n");
    }

    private void writeSection3(BufferedWriter outputWriter, Graph G) throws IOException {
        // Section3
        outputWriter.write("SECTION3 (Edges Information)\n");
        outputWriter.write("EndPoint0 EndPoint1 Weight\n");
        for (Edge e : G.getAllEdges()) {
            // Edge weights are written with string concatenation, so the reader's "null" check
            // only matches when a weight prints as null.
            outputWriter.write(e.getU() + " " + e.getV() + " " + e.getWeight() + "\n");
        }
        outputWriter.write("END\n");
        outputWriter.write("#################################################################\n");
    }

    private void writeSection2(BufferedWriter outputWriter, Graph G) throws IOException {
        // Section2
        outputWriter.write("SECTION2 (Node Information)\n");
        outputWriter.write("NodeID Weight\n");
        for (int node : G.getAllNodes()) {
            // The node count in section 1 must agree with the rows written here, because the
            // reader rejects a mismatch.
            outputWriter.write(node + " " + G.getPrize(node) + "\n");
        }
        outputWriter.write("END\n");
        outputWriter.write("#################################################################\n");
    }

    private void writeSection1(BufferedWriter outputWriter, Graph G, String name) throws IOException {
        outputWriter.write("SECTION1 (General Information)\n");
        // Values follow "key = value" so the reader can take the last token of each line.
        outputWriter.write("numNodes = " + G.numberOfNodes() + "\n");
        outputWriter.write("numEdges = " + G.numberOfEdges() + "\n");
        // The algorithm label is a fixed string regardless of how the graph was produced.
        outputWriter.write("usedAlgorithm = " + "KCCSM" + "\n");
        outputWriter.write("dataSource = " + name + "\n");
        outputWriter.write("END\n");
        outputWriter.write("#################################################################\n");
    }

    private void writeHeader(BufferedWriter outputWriter) throws IOException {
        // The leading comment block comes before SECTION1 and is skipped by the reader's search
        // for that marker.
        outputWriter.write("#################################################################\n");
        outputWriter.write("#APDM Input Graph, this input graph includes 3 sections:\n");
        outputWriter.write("#section1 : general information\n");
        outputWriter.write("#section2 : nodes\n");
        outputWriter.write("#section3 : edges\n");
        outputWriter.write("#section4 : trueSubGraph (Optional)\n");
        outputWriter.write("#\n");
        outputWriter.write("#if nodes haven't information set weight to null\n");
        outputWriter.write("#if nodes haven't information set weight to null\n");
        outputWriter.write("#################################################################\n");
    }
}
