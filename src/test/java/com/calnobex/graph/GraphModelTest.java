/*
 * Tests the graph data model and the preview property setters against real Gephi workspaces from
 * GraphWorkspaceServiceImpl. The model test starts from the TestGraphs graph, whose edges 1->2 and
 * 2->3 appear in paintDebug and whose node 1 sits at (-60, 0), and steps through attribute
 * updates, pinning and removal. The property test writes values through GraphProperties and reads
 * them back from Gephi's PreviewProperties for the same workspace.
 */
package com.calnobex.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnobex.graph.model.GraphDataModel;
import com.calnobex.graph.model.GraphDataModelImpl;
import com.calnobex.graph.properties.GraphPreviewConstants;
import com.calnobex.graph.properties.GraphProperties;

import java.awt.Color;
import java.awt.Font;
import java.util.List;

import org.gephi.preview.api.PreviewController;
import org.gephi.preview.api.PreviewProperties;
import org.gephi.preview.api.PreviewProperty;
import org.gephi.preview.types.DependantColor;
import org.junit.jupiter.api.Test;
import org.openide.util.Lookup;

class GraphModelTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own service and asks it for its
     * own workspace key.
     */
    private final GraphWorkspaceServiceImpl service = new GraphWorkspaceServiceImpl();

    @Test
    void modelAddsUpdatesPinsAndRemovesNodesAndEdges() {
        GraphPanelWorkspace workspace = TestGraphs.create(service, "model");
        GraphDataModel model = workspace.getModel();
        // Attribute columns are registered before any node or edge sets them.
        model.registerEdgeAttribute("kind", String.class);
        model.registerNodeAttribute("depth", Integer.class);
        model.getNode(3L).setAttribute("depth", 2);
        model.getEdge(1L, 2L).setAttribute("kind", "a");
        // Looked up as 3->2, yet removal by kind "b" later takes away the 2->3 edge, so lookups
        // ignore direction.
        model.getEdge(3L, 2L).setAttribute("kind", "b");

        assertTrue(model.containsNode(1L));
        // True although the edge was added as 1->2.
        assertTrue(model.containsEdge(2L, 1L));
        assertEquals(2, model.getNode(3L).getAttribute("depth"));

        // Only 1->2, whose kind is "a", gets weight 4; 2->3 keeps 1.0, as the debug string shows.
        model.updateEdgeIfAttribute("kind", "a", edge -> edge.setWeight(4));
        // Overwrites depth on every node, so node 3's earlier 2 becomes 7 as well.
        model.updateNode(node -> node.setAttribute("depth", 7));
        assertEquals(7, model.getNode(1L).getAttribute("depth"));
        // paintDebug lists each edge as "source->target: weight", one per line.
        assertEquals("1->2: 4.0\n2->3: 1.0\n", ((GraphDataModelImpl) model).paintDebug());

        assertEquals(new GephiFloatPoint(-60, 0), model.pin(1L, true));
        assertTrue(model.isPin(1L));
        // Node 9 is not in the graph, so pin gives null.
        assertNull(model.pin(9L, true));

        model.removeEdgeIfAttribute("kind", "b");
        assertFalse(model.containsEdge(2L, 3L));
        // Drops node 3, the only id above 2, and with it the remaining edge to it; the edge 1->2
        // stays.
        model.removeNodesById(id -> (Long) id > 2);
        assertFalse(model.containsNode(3L));
        // Removes an edge through the wrapper that getEdge returned; the lookup then gives null.
        model.removeEdges(List.of(model.getEdge(1L, 2L)));
        assertNull(model.getEdge(1L, 2L));
    }

    @Test
    void propertySettersReachTheKeysThatTheRenderersRead() {
        // A workspace made directly, without TestGraphs, since this test checks only properties.
        GraphPanelWorkspace workspace = service.getWorkspace("properties");
        GraphProperties properties = workspace.getPreviewProperties();
        Font font = new Font(Font.SERIF, Font.BOLD, 20);
        properties.setShowEdges(false);
        properties.setBackgroundColor(Color.BLACK);
        properties.setNodeLabelFont(font);
        properties.setEdgeRadius(3);
        properties.setShowNodeLabels(true);
        properties.setNodeSelectBorderColor(Color.GREEN);
        properties.setNodeMarkedColor(Color.RED);
        properties.setEdgeSelectArrayWidthMultiplier(3);
        properties.setNodeSelectBorderOutGap(5);

        // Reads the values back from Gephi's preview model for the workspace's underlying Gephi
        // workspace.
        PreviewProperties preview = Lookup.getDefault().lookup(PreviewController.class)
                .getModel(((GraphPanelWorkspaceImpl) workspace).getWorkspace()).getProperties();
        assertFalse(preview.getBooleanValue(PreviewProperty.SHOW_EDGES));
        assertEquals(Color.BLACK, preview.getColorValue(PreviewProperty.BACKGROUND_COLOR));
        assertEquals(font, preview.getFontValue(PreviewProperty.NODE_LABEL_FONT));
        assertEquals(3f, preview.getFloatValue(PreviewProperty.EDGE_RADIUS));
        assertTrue(preview.getBooleanValue(PreviewProperty.SHOW_NODE_LABELS));
        // Selection and marked border colours are stored as DependantColor, whose custom colour
        // holds what was set.
        assertEquals(Color.GREEN, ((DependantColor) preview.getValue(GraphPreviewConstants.NODE_SELECT_BORDER_COLOR)).getCustomColor());
        assertEquals(Color.RED, ((DependantColor) preview.getValue(GraphPreviewConstants.NODE_MARKED_BORDER_COLOR)).getCustomColor());
        assertEquals(3f, preview.getFloatValue(GraphPreviewConstants.EDGE_SELECT_ARRAY_WIDTH_MULT));
        assertEquals(5f, preview.getFloatValue(GraphPreviewConstants.NODE_SELECT_BORDER_OUT_GAP_WIDTH));
    }
}
