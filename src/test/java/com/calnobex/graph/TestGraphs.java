/*
 * Builds a fixed graph of three nodes and two edges in a service workspace, and gives the preview
 * a distinct colour for each highlight so tests can tell them apart by pixel colour. create
 * obtains the workspace for the key and makes it current, then fills its model. It then styles the
 * preview and refreshes it once before returning. await lets tests poll a condition until a
 * deadline.
 */
package com.calnobex.graph;

import com.calnobex.graph.model.GraphDataModel;
import com.calnobex.graph.model.GraphEdge;
import com.calnobex.graph.model.GraphNode;
import com.calnobex.graph.properties.GraphProperties;

import java.awt.Color;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A small graph for the tests: node 1 at (-60, 0), node 2 at (60, 0), node 3 at (0, 60), each of size 10,
 * with undirected edges 1-2 and 2-3 of weight 1, and the preview styled through {@link GraphProperties}.
 */
public final class TestGraphs {

    /**
     * Every colour differs from the others and from the white background that
     * RenderingTest.thickness counts against, so a sampled pixel shows which element drew it.
     */
    public static final Color NODE_COLOR = Color.BLUE;
    public static final Color EDGE_COLOR = Color.RED;
    public static final Color SELECT_COLOR = Color.GREEN;
    public static final Color MARK_COLOR = Color.MAGENTA;
    public static final Color PIN_COLOR = Color.ORANGE;
    public static final Color EDGE_SELECT_COLOR = Color.CYAN;

    private TestGraphs() {
    }

    public static GraphPanelWorkspace create(GraphWorkspaceService service, Object key) {
        GraphPanelWorkspace workspace = service.getWorkspace(key);
        service.setCurrent(key);
        GraphDataModel model = workspace.getModel();
        addNode(model, 1L, -60, 0);
        addNode(model, 2L, 60, 0);
        addNode(model, 3L, 0, 60);
        addEdge(model, 1L, 2L);
        addEdge(model, 2L, 3L);

        GraphProperties properties = workspace.getPreviewProperties();
        properties.setBackgroundColor(Color.WHITE);
        properties.setNodeBorderWidth(0);
        properties.setNodeSelectBorderColor(SELECT_COLOR);
        properties.setNodeSelectBorderWidth(4);
        properties.setNodeSelectBorderOutGap(4);
        properties.setNodeSelectBorderInGap(0);
        properties.setNodeMarkedColor(MARK_COLOR);
        properties.setNodeMarkedBorderWidth(4);
        properties.setNodeMarkedBorderOutGap(4);
        properties.setNodeMarkedBorderInGap(0);
        properties.setNodePinColor(PIN_COLOR);
        properties.setNodePinWidth(3);
        properties.setNodeSelectPinWidth(3);
        // Edges keep the colour set in addEdge, which RenderingTest expects at the middle of edge
        // 1-2.
        properties.setEdgeOriginalColor();
        properties.setEdgeSelectColor(EDGE_SELECT_COLOR);
        // RenderingTest requires this multiplier to make the selected edge more than three times
        // as thick as an unselected one.
        properties.setEdgeSelectWidthMultiplier(6);
        workspace.refreshPreview();
        return workspace;
    }

    private static void addNode(GraphDataModel model, long id, float x, float y) {
        // The same id is later used to find the node in the Gephi graph and appears as the node id
        // in GEXF export, e.g. id "3".
        GraphNode node = model.createNode(id);
        node.setSize(10);
        node.setColor(NODE_COLOR);
        node.setPosition(x, y);
        model.addNode(node);
    }

    private static void addEdge(GraphDataModel model, long source, long target) {
        GraphEdge edge = model.createEdge(source, target, false);
        edge.setColor(EDGE_COLOR);
        model.addEdge(edge);
    }

    /** Waits up to five seconds for the condition. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Wall-clock deadline. The loop polls every 20 ms, and the assertion checks once more
        // after the loop ends, so a condition met just after the last poll still passes and one
        // never met fails the test.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean(), "condition not met within five seconds");
    }
}
