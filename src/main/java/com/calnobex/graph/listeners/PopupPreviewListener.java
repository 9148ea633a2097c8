/*
 * Turns mouse motion over a panel into hover popups. Each move hides any popup and restarts a
 * one-shot Swing timer; when the mouse stays still for the delay, the timer searches for the first
 * node, then the first edge, under the point in graph coordinates and shows the component the
 * matching factory returns. A node or edge filter can reject a hit, and the search then moves on.
 * Dragging cancels the timer and hides the popup, and both the mouse events and the timer run on
 * the Swing thread.
 */
package com.calnobex.graph.listeners;

import com.calnobex.graph.model.GephiGraphNode;
import com.calnobex.graph.model.GraphNode;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.gephi.graph.api.Edge;
import org.gephi.graph.api.Graph;
import org.gephi.graph.api.Node;
import org.gephi.preview.api.Vector;

/**
 * Shows the caller's component for the node or edge under the mouse, once the mouse rests over it.
 */
public class PopupPreviewListener implements MouseMotionListener {

    /**
     * Milliseconds the mouse must stay still before a popup is shown.
     */
    private static final int REST_DELAY_MS = 500;

    private final JComponent owner;
    private final Supplier<Graph> graphSupplier;
    /**
     * Maps a panel point to a graph point before hit-testing.
     */
    private final Function<Vector, Vector> screenToModel;
    /**
     * Made one-shot in the constructor, so each rest shows at most one popup.
     */
    private final Timer restTimer = new Timer(REST_DELAY_MS, e -> showPopup());

    /**
     * The default filters accept every node and every edge.
     */
    private Predicate<Object> nodeFilter = id -> true;
    private BiPredicate<GraphNode, GraphNode> edgeFilter = (source, target) -> true;
    private Function<Object, JComponent> nodePopupFactory;
    private BiFunction<Object, Object, JComponent> edgePopupFactory;
    /**
     * Last mouse position in panel pixels; it is set before every timer restart, so showPopup
     * never sees it null.
     */
    private Point mousePoint;
    /**
     * The popup on screen, or null; kept so that the next move or drag can hide it.
     */
    private Popup popup;

    public PopupPreviewListener(JComponent owner, Supplier<Graph> graphSupplier, Function<Vector, Vector> screenToModel) {
        this.owner = owner;
        this.graphSupplier = graphSupplier;
        this.screenToModel = screenToModel;
        restTimer.setRepeats(false);
    }

    public void setNodeFilter(Predicate<Object> nodeFilter) {
        this.nodeFilter = nodeFilter;
    }

    public void setEdgeFilter(BiPredicate<GraphNode, GraphNode> edgeFilter) {
        this.edgeFilter = edgeFilter;
    }

    public void setNodePopupFactory(Function<Object, JComponent> nodePopupFactory) {
        this.nodePopupFactory = nodePopupFactory;
    }

    public void setEdgePopupFactory(BiFunction<Object, Object, JComponent> edgePopupFactory) {
        this.edgePopupFactory = edgePopupFactory;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // Any move hides the current popup at once and starts the delay over, so a popup appears
        // only after 500 ms without motion.
        hide();
        mousePoint = e.getPoint();
        restTimer.restart();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        stopAndHide();
    }

    public void stopAndHide() {
        restTimer.stop();
        hide();
    }

    private void hide() {
        if (popup != null) {
            popup.hide();
            popup = null;
        }
    }

    private void showPopup() {
        JComponent content = findPopupContent(screenToModel.apply(new Vector(mousePoint.x, mousePoint.y)));
        // No popup when nothing matched, the factory gave null, or the owner is not showing.
        if (content != null && owner.isShowing()) {
            // Offset 10 pixels right and down from the cursor: a mouse at (100, 50) puts the
            // popup's corner at (110, 60) in panel terms, before conversion to screen coordinates.
            Point location = new Point(mousePoint.x + 10, mousePoint.y + 10);
            SwingUtilities.convertPointToScreen(location, owner);
            popup = PopupFactory.getSharedInstance().getPopup(owner, content, location.x, location.y);
            popup.show();
        }
    }

    private JComponent findPopupContent(Vector point) {
        Graph graph = graphSupplier.get();
        // Nodes are tested first, so where a node and an edge overlap the node wins; within each
        // loop the first hit in array order is used.
        for (Node node : graph.getNodes().toArray()) {
            if (ClickCoordinatesUtil.pointInNode(node, point) && nodeFilter.test(node.getId())) {
                // A node rejected by the filter does not stop the search; a node that passes ends
                // it even when no factory is set.
                return nodePopupFactory == null ? null : nodePopupFactory.apply(node.getId());
            }
        }
        for (Edge edge : graph.getEdges().toArray()) {
            if (ClickCoordinatesUtil.pointInEdge(edge, point, graph.getView())
                    && edgeFilter.test(new GephiGraphNode(edge.getSource()), new GephiGraphNode(edge.getTarget()))) {
                return edgePopupFactory == null ? null : edgePopupFactory.apply(edge.getSource().getId(), edge.getTarget().getId());
            }
        }
        return null;
    }
}
