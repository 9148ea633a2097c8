/*
 * Reads a file of directed links, one pair of numeric node ids per line, builds them into a graph
 * workspace, computes each node's click depth from the first listed source, and shows the graph in
 * a Swing window. main runs the steps in order: readLinks fills links, build copies it into the
 * model and stores the depths, style sets the preview look, then the start layout and preview
 * refresh run, and an export follows when a second argument is given. The window is made on the
 * Swing thread, and its listeners share selectedNode: the selection listener sets it and the Pin
 * and Mark buttons read it.
 */
package com.calnobex.example;

import com.calnobex.clickdepth.ClickDepthCalculator;
import com.calnobex.clickdepth.ClickDepthDataService;
import com.calnobex.graph.GraphPanelWorkspace;
import com.calnobex.graph.GraphWorkspaceServiceImpl;
import com.calnobex.graph.model.GraphDataModel;
import com.calnobex.graph.model.GraphNode;
import com.calnobex.graph.properties.GraphProperties;
import com.calnobex.graph.view.GraphPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Shows a graph of links read from a file, with its click depths, and exports it when asked.
 * Usage: GraphExample LINKS_FILE [EXPORT_FILE]
 */
public class GraphExample {

    /**
     * Node attribute key under which build stores each node's click depth and the node popup reads
     * it back.
     */
    private static final String DEPTH = "depth";

    /**
     * Maps every node id to its out-link targets in first-seen order; each target also gets an
     * entry, possibly empty, so every endpoint is a key and getOutNodes never returns null.
     */
    private final Map<Long, List<Long>> links = new LinkedHashMap<>();
    /**
     * Id from the panel's latest node selection report, or null before any; read by the Pin and
     * Mark buttons.
     */
    private Object selectedNode;

    public static void main(String[] args) throws IOException {
        GraphExample example = new GraphExample();
        // args[0] is the links file; readLinks ends the JVM with status 1 on a missing file or a
        // bad line.
        example.readLinks(Path.of(args[0]));
        GraphWorkspaceServiceImpl service = new GraphWorkspaceServiceImpl();
        GraphPanelWorkspace workspace = service.getWorkspace("example");
        example.build(workspace.getModel());
        example.style(workspace.getPreviewProperties());
        workspace.getLayoutManager().doStartIterations();
        workspace.refreshPreview();
        // With a second argument the graph is written to that file before the window opens.
        if (args.length > 1) {
            service.exportGraph(new File(args[1]), workspace);
            System.out.println("exported " + args[1]);
        }
        // The window is built on the Swing thread, after any export has finished.
        SwingUtilities.invokeLater(() -> example.show(workspace));
    }

    private void readLinks(Path file) throws IOException {
        if (!Files.isRegularFile(file)) {
            fail(file + ": no such file");
        }
        List<String> lines = Files.readAllLines(file);
        for (int i = 0; i < lines.size(); i++) {
            // Drops everything from the first '#' on, so "3 4 # note" reads as "3 4" and a
            // comment-only line is skipped.
            String line = lines.get(i).replaceAll("#.*", "").trim();
            if (line.isEmpty()) {
                continue;
            }
            String[] ends = line.split("\\s+");
            // Only two runs of digits pass, so a negative id or a third field is rejected; the
            // message gives the 1-based line number and the raw line.
            if (ends.length != 2 || !ends[0].matches("\\d+") || !ends[1].matches("\\d+")) {
                fail(file + ":" + (i + 1) + ": not two numbers: " + lines.get(i));
            }
            long from = Long.parseLong(ends[0]);
            long to = Long.parseLong(ends[1]);
            // A repeated line adds its target to the list again; the edge step in build skips the
            // repeat, but the node size still counts it.
            links.computeIfAbsent(from, id -> new ArrayList<>()).add(to);
            links.computeIfAbsent(to, id -> new ArrayList<>());
        }
    }

    /**
     * Prints to stderr and exits with status 1, so callers go on only when the input was good.
     */
    private static void fail(String message) {
        System.err.println(message);
        System.exit(1);
    }

    private void build(GraphDataModel model) {
        Random random = new Random();
        // Registered before setClickDepth sets the attribute on any node.
        model.registerNodeAttribute(DEPTH, Integer.class);
        int index = 0;
        for (Map.Entry<Long, List<Long>> node : links.entrySet()) {
            GraphNode graphNode = model.createNode(node.getKey());
            graphNode.setLabel(String.valueOf(node.getKey()));
            // Grows with the out-list length: a node with 3 links gets 8 + 2 * 3 = 14, one with
            // none gets 8.
            graphNode.setSize(8 + 2 * node.getValue().size());
            // Spreads hues evenly over the nodes in map order: with 4 nodes the hues are 0, 0.25,
            // 0.5 and 0.75.
            graphNode.setColor(Color.getHSBColor(index++ / (float) links.size(), 0.6f, 0.9f));
            // Random start position with each coordinate in [-100, 100).
            graphNode.setPosition(random.nextFloat() * 200 - 100, random.nextFloat() * 200 - 100);
            model.addNode(graphNode);
        }
        // Edges are added only after all nodes exist, so both ends are present; the filter keeps a
        // repeated link from adding a second edge.
        links.forEach((from, targets) -> targets.stream()
                .filter(to -> !model.containsEdge(from, to))
                .forEach(to -> model.addEdge(model.createEdge(from, to, true))));

        // The first source in the file is the only start node; a file with no links leaves no key,
        // and next() throws NoSuchElementException.
        Long start = links.keySet().iterator().next();
        // -1 is the depth given to nodes that no start node reaches, as ClickDepthCalculatorTest
        // shows; no node here is a null-value node, so each link adds one click.
        new ClickDepthCalculator<Long>(-1, HashMap::new).execute(new ClickDepthDataService<>() {
            public int getNodesCount() { return links.size(); }
            public Iterable<Long> getStartNodes() { return List.of(start); }
            public Iterable<Long> getOutNodes(Long node) { return links.get(node); }
            public boolean isNullValueNode(Long node) { return false; }
            public Iterable<Long> getNodes() { return links.keySet(); }
            public void setClickDepth(Long node, int depth) {
                // Stores the depth for the node popup and prints it.
                model.getNode(node).setAttribute(DEPTH, depth);
                System.out.println("depth " + node + " " + depth);
            }
        });
    }

    private void style(GraphProperties properties) {
        properties.setShowNodeLabels(true);
        properties.setNodeSelectBorderColor(Color.RED);
        properties.setNodeSelectBorderWidth(3);
        properties.setNodeSelectBorderOutGap(3);
        properties.setNodeMarkedColor(Color.ORANGE);
        properties.setNodeMarkedBorderWidth(3);
        properties.setNodeMarkedBorderOutGap(3);
        properties.setNodePinColor(Color.BLACK);
        properties.setNodePinWidth(2);
        properties.setNodeSelectPinWidth(3);
        properties.setEdgeSelectColor(Color.RED);
        properties.setEdgeOriginalColor();
    }

    /**
     * Runs on the Swing thread; wires the panel's listeners and popups, then puts the panel in a
     * frame above a row of buttons.
     */
    private void show(GraphPanelWorkspace workspace) {
        GraphPanel panel = workspace.getPanel();
        GraphDataModel model = workspace.getModel();
        panel.addGraphNodeSelectionListener(id -> {
            selectedNode = id;
            System.out.println("selected node " + id);
        });
        panel.addGraphEdgeSelectionListener((from, to) -> System.out.println("selected edge " + from + " -> " + to));
        panel.addGraphNodeMarkListener(id -> System.out.println("marked node " + id));
        panel.setDraggedFixedNodeConsumer((id, point) ->
                System.out.println("pinned node " + id + " moved to " + point.getX() + ", " + point.getY()));
        // Reads the depth attribute that build stored for the hovered node.
        panel.setNodePopupFactory(id -> new JLabel("depth " + model.getNode(id).getAttribute(DEPTH)));
        panel.setEdgePopupFactory((from, to) -> new JLabel(from + " -> " + to));

        JPanel buttons = new JPanel();
        addButton(buttons, "Zoom in", panel::zoomPlus);
        addButton(buttons, "Zoom out", panel::zoomMinus);
        addButton(buttons, "Reset zoom", panel::resetZoom);
        // The layout runs on a new thread so the Swing thread stays free while it prints progress
        // as done/total.
        addButton(buttons, "Layout", () -> new Thread(() -> workspace.getLayoutManager().doForceAtlas(
                (done, total) -> System.out.println("layout " + done + "/" + total), links.size())).start());
        addButton(buttons, "Pin / unpin", () -> {
            // Does nothing until a node has been selected; otherwise flips that node's pin state
            // and repaints.
            if (selectedNode != null) {
                model.pin(selectedNode, !model.isPin(selectedNode));
                workspace.refreshPreviewAndRepaint();
            }
        });
        addButton(buttons, "Mark", () -> {
            panel.setMarked(selectedNode);
            workspace.refreshPreviewAndRepaint();
        });

        JFrame frame = new JFrame("Graph example");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(panel, BorderLayout.CENTER);
        frame.add(buttons, BorderLayout.SOUTH);
        frame.setSize(800, 600);
        frame.setVisible(true);
    }

    /**
     * Each click runs the action on the Swing event thread.
     */
    private static void addButton(JPanel buttons, String text, Runnable action) {
        JButton button = new JButton(text);
        button.addActionListener(e -> action.run());
        buttons.add(button);
    }
}
