/*
 * Drives a real GraphPanel in a visible JFrame with synthetic mouse events and checks selection,
 * marking, dragging, zooming and hover popups. Each test starts from the TestGraphs graph, where
 * node 1 sits at (-60, 0), node 2 at (60, 0), and an edge leaving node 2 passes (30, 30). Events
 * go through panel.dispatchEvent on the Swing thread with invokeAndWait, so each call returns only
 * after the panel has handled it; effects the panel applies later are polled with await. Results
 * are read back from the listeners' event log, from Gephi's preview properties and graph, and from
 * pixels painted into an image.
 */
package com.calnobex.graph;

import static com.calnobex.graph.TestGraphs.await;
import static java.awt.event.MouseEvent.BUTTON1;
import static java.awt.event.MouseEvent.BUTTON2;
import static java.awt.event.MouseEvent.MOUSE_CLICKED;
import static java.awt.event.MouseEvent.MOUSE_DRAGGED;
import static java.awt.event.MouseEvent.MOUSE_MOVED;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static java.awt.event.MouseEvent.MOUSE_RELEASED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnobex.graph.listeners.GraphListenersManager;
import com.calnobex.graph.view.GraphPanel;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.gephi.graph.api.GraphController;
import org.gephi.graph.api.Node;
import org.gephi.preview.api.PreviewController;
import org.gephi.preview.api.PreviewProperties;
import org.gephi.preview.api.Vector;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.openide.util.Lookup;

class GraphPanelTest {

    private final GraphWorkspaceServiceImpl service = new GraphWorkspaceServiceImpl();
    /**
     * Thread-safe list, since the listeners add to it on the Swing thread while the test thread
     * reads it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private GraphPanelWorkspace workspace;
    private GraphPanel panel;
    private JFrame frame;

    @BeforeEach
    void showPanel() throws Exception {
        // A new Object as key gives each test its own workspace.
        workspace = TestGraphs.create(service, new Object());
        panel = workspace.getPanel();
        // Every listener call is logged as text, so the tests can assert the exact order of
        // events.
        panel.addGraphNodeSelectionListener(id -> events.add("node " + id));
        panel.addGraphEdgeSelectionListener((source, target) -> events.add("edge " + source + " " + target));
        panel.addGraphNodeMarkListener(id -> events.add("mark " + id));
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            frame.add(panel);
            frame.setSize(400, 400);
            frame.setVisible(true);
        });
        // Waits until node 1 is painted in its colour at (-60, 0), so each test starts after the
        // first render.
        await(() -> shows(-60, 0, TestGraphs.NODE_COLOR.getRGB()));
    }

    @AfterEach
    void closePanel() throws Exception {
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    @Test
    void showsTheGraphOnceShownAndAfterAResize() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.setSize(520, 300));
        // After the resize the panel must be 520 pixels wide and paint node 2 at (60, 0) again.
        await(() -> panel.getWidth() == 520 && shows(60, 0, TestGraphs.NODE_COLOR.getRGB()));
    }

    @Test
    void clicksSelectNodesAndEdgesOrClearTheSelection() throws Exception {
        // Sets a mark and an edge selection that the click below must clear.
        panel.setMarked(3L);
        panel.setEdgeSelected(2L, 3L);
        events.clear();
        // A left click on node 1 selects it, clears the mark and the edge selection, and reports
        // the node and then the cleared edge.
        mouse(MOUSE_CLICKED, screen(-60, 0), BUTTON1);
        assertEquals(1L, property(SelectionConstants.SELECTED_NODE_ID));
        assertNull(property(SelectionConstants.MARKED_NODE_ID));
        assertNull(property(SelectionConstants.SELECTED_EDGE_FROM_ID));
        assertEquals(List.of("node 1", "edge null null"), events);

        events.clear();
        // (0, 2) is 2 units off the line between node 1 and node 2, close enough for the click to
        // select edge 1->2.
        mouse(MOUSE_CLICKED, screen(0, 2), BUTTON1);
        assertEquals(List.of("edge 1 2"), events);

        // With a filter that rejects every edge, a click on the edge at (30, 30) selects nothing
        // and clears both selections; the filter is removed right after because the manager is
        // shared by all workspaces.
        GraphListenersManager.getInstance().setEdgeFilter(workspace.getWorkspaceId(), (source, target) -> false);
        events.clear();
        mouse(MOUSE_CLICKED, screen(30, 30), BUTTON1);
        GraphListenersManager.getInstance().setEdgeFilter(workspace.getWorkspaceId(), null);
        assertEquals(List.of("node null", "edge null null"), events);

        panel.zoomPlus();
        float zoomed = scale();
        // A middle click on empty space at (0, 100) zooms out one step; the new scale arrives
        // later, so it is awaited.
        mouse(MOUSE_CLICKED, screen(0, 100), BUTTON2);
        await(() -> scale() != zoomed);
        assertEquals(zoomed / GraphPanel.ZOOM_STEP, scale(), 1e-4);
    }

    @Test
    void selectionByCodeFiresTheListeners() {
        panel.setMarked(3L);
        assertTrue(panel.isMarked());
        panel.setEdgeSelected(1L, 2L);
        // setMarked and setEdgeSelected each report one event; setSelected first clears the edge
        // selection and then the mark, and only then reports the node.
        panel.setSelected(2L);
        assertEquals(List.of("mark 3", "edge 1 2", "edge null null", "mark null", "node 2"), events);
        // Selecting node 2 removed the mark.
        assertFalse(panel.isMarked());

        events.clear();
        panel.setEdgeSelected(2L, 3L);
        // Nothing is marked now, so clearing the selection reports only the cleared edge and the
        // null node.
        panel.setSelected(null);
        assertEquals(List.of("edge 2 3", "edge null null", "node null"), events);
        // The cleared edge is gone from the preview properties too.
        assertNull(property(SelectionConstants.SELECTED_EDGE_TO_ID));
    }

    @Test
    void draggingMovesNodesReportsPinnedOnesAndPansOnEmptySpace() throws Exception {
        List<Object> moved = new CopyOnWriteArrayList<>();
        // Records each report of a pinned node being dragged, as its id, x and y.
        panel.setDraggedFixedNodeConsumer((id, point) -> moved.add(id + " " + point.getX() + " " + point.getY()));
        workspace.getModel().pin(1L, true);
        // Moves unpinned node 2 up 40 units and pinned node 1 down 20; both move, within 1 unit,
        // but only node 1 is reported, once, with x -60.
        drag(screen(60, 0), screen(60, 40));
        drag(screen(-60, 0), screen(-60, -20));
        assertEquals(40, node(2L).y(), 1);
        assertEquals(-20, node(1L).y(), 1);
        assertEquals(1, moved.size());
        assertTrue(moved.get(0).toString().startsWith("1 -60.0 "), moved.toString());
        // Waits until the edge colour shows somewhere, so the edges are painted after the moves.
        await(() -> showsAnywhere(TestGraphs.EDGE_COLOR.getRGB()));

        // Dragging empty space pans the view: the graph point under pixel (200, 50) shifts left by
        // more than 5 units, while node 2 stays at x 60.
        Vector before = panel.screenPositionToModelPosition(new Vector(200, 50));
        drag(new Point(200, 50), new Point(240, 50));
        Vector after = panel.screenPositionToModelPosition(new Vector(200, 50));
        assertTrue(after.x < before.x - 5, before + " " + after);
        assertEquals(60, node(2L).x(), 1);
    }

    @Test
    void wheelAndButtonsZoom() throws Exception {
        float initial = scale();
        // A wheel rotation of -1 zooms in one step, so the scale goes from s to s * ZOOM_STEP.
        SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(new MouseWheelEvent(panel, MouseEvent.MOUSE_WHEEL,
                System.currentTimeMillis(), 0, 200, 200, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1)));
        assertEquals(initial * GraphPanel.ZOOM_STEP, scale(), 1e-4);
        panel.zoomPlus();
        panel.zoomMinus();
        panel.zoomMinus();
        panel.zoomMinus();
        // From s * Z, one zoomPlus and three zoomMinus give s * Z^2 / Z^3 = s / Z.
        assertEquals(initial / GraphPanel.ZOOM_STEP, scale(), 1e-4);
        panel.resetZoom();
        // resetZoom takes effect later, so the return to the first scale is awaited.
        await(() -> Math.abs(scale() - initial) < 1e-4);
    }

    @Test
    void hoverShowsTheCallersPopupsUnlessFiltered() throws Exception {
        JLabel nodePopup = new JLabel("node");
        JLabel edgePopup = new JLabel("edge");
        // Popups only for node 1 and for edges leaving node 2; any other hit returns null and
        // shows nothing.
        panel.setNodePopupFactory(id -> id.equals(1L) ? nodePopup : null);
        panel.setEdgePopupFactory((source, target) -> source.equals(2L) ? edgePopup : null);

        mouse(MOUSE_MOVED, screen(-60, 0), 0);
        // Appears after the mouse rests over node 1 for the delay.
        await(nodePopup::isShowing);
        mouse(MOUSE_MOVED, screen(0, 100), 0);
        // Moving away hides it at once, without any wait.
        assertFalse(nodePopup.isShowing());

        mouse(MOUSE_MOVED, screen(30, 30), 0);
        await(edgePopup::isShowing);
        // Pressing a button hides the edge popup.
        mouse(MOUSE_PRESSED, screen(30, 30), BUTTON1);
        assertFalse(edgePopup.isShowing());

        // Filters that reject every node and edge; the 800 ms waits exceed the 500 ms delay, so a
        // popup would have appeared by then.
        panel.setNodeFilter(id -> false);
        panel.setEdgeFilter((source, target) -> false);
        mouse(MOUSE_MOVED, screen(-60, 0), 0);
        Thread.sleep(800);
        mouse(MOUSE_MOVED, screen(30, 30), 0);
        Thread.sleep(800);
        assertFalse(nodePopup.isShowing() || edgePopup.isShowing());
    }

    /**
     * Paints the panel and checks the pixel under graph point (x, y); false while that point lies
     * outside the image.
     */
    private boolean shows(float x, float y, int rgb) {
        BufferedImage image = paint();
        Point p = screen(x, y);
        return image.getRaster().getBounds().contains(p) && image.getRGB(p.x, p.y) == rgb;
    }

    private boolean showsAnywhere(int rgb) {
        BufferedImage image = paint();
        return Arrays.stream(image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth()))
                .anyMatch(pixel -> pixel == rgb);
    }

    private BufferedImage paint() {
        // Same size as the panel and painted on the Swing thread; a failure there is rethrown
        // unchecked.
        BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
        try {
            SwingUtilities.invokeAndWait(() -> panel.paint(image.getGraphics()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return image;
    }

    /** The panel point of the graph point (x, y); the preview's y axis points down. */
    private Point screen(float x, float y) {
        // origin is the graph point at panel pixel (0, 0); with origin (-200, -200) and scale 1,
        // graph point (-60, 0) maps to pixel (140, 200).
        Vector origin = panel.screenPositionToModelPosition(new Vector(0, 0));
        float scale = scale();
        return new Point(Math.round((x - origin.x) * scale), Math.round((-y - origin.y) * scale));
    }

    private float scale() {
        Vector origin = panel.screenPositionToModelPosition(new Vector(0, 0));
        // Pixels per graph unit: the inverse of the graph distance one pixel to the right spans,
        // so 0.5 units per pixel gives 2.
        return 1 / (panel.screenPositionToModelPosition(new Vector(1, 0)).x - origin.x);
    }

    private void drag(Point from, Point to) throws Exception {
        // A press, a single drag step to the target, and a release at the target.
        mouse(MOUSE_PRESSED, from, BUTTON1);
        mouse(MOUSE_DRAGGED, to, BUTTON1);
        mouse(MOUSE_RELEASED, to, BUTTON1);
    }

    private void mouse(int id, Point p, int button) throws Exception {
        // Drag events carry the button-1-down mask as a real drag would; the others carry no
        // modifiers.
        int modifiers = id == MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0;
        // Dispatched on the Swing thread with a click count of 1.
        SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(
                new MouseEvent(panel, id, System.currentTimeMillis(), modifiers, p.x, p.y, 1, false, button)));
    }

    private Object property(String key) {
        // Reads a key from Gephi's preview properties for this workspace.
        PreviewProperties properties = Lookup.getDefault().lookup(PreviewController.class)
                .getModel(((GraphPanelWorkspaceImpl) workspace).getWorkspace()).getProperties();
        return properties.getValue(key);
    }

    private Node node(long id) {
        // Fetches the live Gephi node, so its x and y show the result of drags.
        return Lookup.getDefault().lookup(GraphController.class)
                .getGraphModel(((GraphPanelWorkspaceImpl) workspace).getWorkspace()).getGraph().getNode(id);
    }
}
