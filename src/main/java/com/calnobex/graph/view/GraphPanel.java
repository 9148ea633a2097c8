package com.calnobex.graph.view;

import com.calnobex.graph.GephiFloatPoint;
import com.calnobex.graph.listeners.GraphEdgeSelectionListener;
import com.calnobex.graph.listeners.GraphNodeMarkListener;
import com.calnobex.graph.listeners.GraphNodeSelectionListener;
import com.calnobex.graph.listeners.PopupPreviewListener;
import com.calnobex.graph.model.GraphNode;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

import org.gephi.graph.api.GraphController;
import org.gephi.graph.api.GraphModel;
import org.gephi.graph.api.Node;
import org.gephi.preview.api.G2DTarget;
import org.gephi.preview.api.PreviewController;
import org.gephi.preview.api.PreviewModel;
import org.gephi.preview.api.PreviewMouseEvent;
import org.gephi.preview.api.PreviewProperties;
import org.gephi.preview.api.Vector;
import org.gephi.project.api.ProjectController;
import org.gephi.project.api.Workspace;
import org.openide.util.Lookup;

public class GraphPanel extends JPanel {

    public static final float ZOOM_STEP = 1.1111112f;

    private final EventListenerList listenerList = new EventListenerList();

    private final PreviewController previewController;
    private final G2DTarget target;

    private final Vector pressPoint = new Vector();
    private final Vector translateAtPress = new Vector();

    private final RefreshLoop refreshLoop;
    private final Workspace workspace;
    private boolean listenersInstalled;
    private final boolean highResolution;
    private final PopupPreviewListener popupPreviewListener;


    private DragListener dragListener;
    private boolean released;

    public GraphPanel(Workspace workspace, PreviewController previewController) {
        this.workspace = workspace;
        this.previewController = previewController;
        target = (G2DTarget) previewController.getRenderTarget(propertyKeys[7], workspace);
        highResolution = false;
        refreshLoop = new RefreshLoop(30, this::refreshIfCurrent, RefreshLoop.Mode.SWING_LATER, false);
        setDoubleBuffered(true);
        JLabel label = new JLabel();
        label.setBackground(Color.DARK_GRAY);
        label.setOpaque(true);
        boolean d = debugFlag;
        label.setForeground(Color.WHITE);
        add(label);
        popupPreviewListener = new PopupPreviewListener(this,
            () -> {
                GraphController c = Lookup.getDefault().lookup(GraphController.class);
                return c.getGraphModel(workspace).getGraph();
            },
            this::screenPositionToModelPosition
        );

        dragListener = new DragListener();
        if (d) {
            RefreshLoop.counter++;
        }
    }

    private void refreshIfCurrent() {
        ProjectController pc = Lookup.getDefault().lookup(ProjectController.class);
        if (Objects.equals(pc.getCurrentWorkspace(), workspace)) {
            target.refresh();
            repaint();
        }
    }

    public void setNodeFilter(Predicate<Object> filter) {
        this.popupPreviewListener.setNodeFilter(filter);
    }

    public void setEdgeFilter(BiPredicate<GraphNode, GraphNode> filter) {
        this.popupPreviewListener.setEdgeFilter(filter);
    }

    public void setDraggedFixedNodeConsumer(BiConsumer<Object, GephiFloatPoint> consumer) {
        this.dragListener.nodeConsumer = (node, point) -> {
            if (node.isFixed()) {
                consumer.accept(node.getId(), point);
            }
        };
    }

    public void setNodePopupFactory(Function<Object, JComponent> nodePopupFactory) {
        this.popupPreviewListener.setNodePopupFactory(nodePopupFactory);
    }

    public void setEdgePopupFactory(BiFunction<Object, Object, JComponent> edgePopupFactory) {
        this.popupPreviewListener.setEdgePopupFactory(edgePopupFactory);
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (!listenersInstalled) {
            addMouseListener(new MouseActionListener());
            addMouseMotionListener(dragListener);
            addMouseWheelListener(new WheelZoomListener());
            addMouseMotionListener(popupPreviewListener);
            listenersInstalled = true;
        }

        int width = (int) (getWidth() * (highResolution ? 2.0d : 1.0d));
        int height = (int) (getHeight() * (highResolution ? 2.0d : 1.0d));
        if (target.getWidth() != width || target.getHeight() != height) {
            target.resize(width, height);
            refreshLoop.refreshSketch();
        }
        g.drawImage(target.getImage(), 0, 0, getWidth(), getHeight(), this);
    }

    /**
     * Hides the popup preview and passes the moving state to the render target.
     *
     * @param isMoving whether the graph is moving
     */
    public void setMoving(boolean isMoving) {
        if (popupPreviewListener != null) {
            popupPreviewListener.stopAndHide();
        }
        target.setMoving(isMoving);
    }

    public void zoomPlus() {
        target.setScaling(target.getScaling() * ZOOM_STEP);
        refreshLoop.refreshSketch();
    }

    public void zoomMinus() {
        target.setScaling(target.getScaling() / ZOOM_STEP);
        refreshLoop.refreshSketch();
    }

    public void resetZoom() {
        target.reset();
        refreshLoop.refreshSketch();
    }

    public Vector screenPositionToModelPosition(Vector screenPoint) {
        Vector center = new Vector(getWidth() / 2F, getHeight() / 2F);
        Vector centerTransPoint = Vector.mult(center, target.getScaling());

        Vector trans = Vector.sub(center, centerTransPoint);
        Vector p = new Vector(screenPoint.x, screenPoint.y);
        p.sub(trans);
        p.div(target.getScaling());
        p.sub(target.getTranslate());

        return p;
    }

    private PreviewMouseEvent toPreviewMouseEvent(MouseEvent e, PreviewMouseEvent.Type type) {
        int mouseX = e.getX();
        boolean d = debugFlag;
        int mouseY = e.getY();

        PreviewMouseEvent.Button button = PreviewMouseEvent.Button.LEFT;

        detectButton:
        {
            if (SwingUtilities.isMiddleMouseButton(e)) {
                button = PreviewMouseEvent.Button.MIDDLE;
                if (!d) {
                    break detectButton;
                }
            }

            if (SwingUtilities.isLeftMouseButton(e)) {
                button = PreviewMouseEvent.Button.LEFT;
                if (!d) {
                    break detectButton;
                }
            }

            if (SwingUtilities.isRightMouseButton(e)) {
                button = PreviewMouseEvent.Button.RIGHT;
            }
        }

        Vector mousePos = screenPositionToModelPosition(new Vector(mouseX, mouseY));

        return new PreviewMouseEvent(Math.round(mousePos.x), Math.round(mousePos.y), type, button, null);
    }

    public void refresh() {
        assert !released;
        refreshLoop.refreshSketch();
    }

    public void released() {
        released = true;
        refreshLoop.stopTimer();
    }

    public void addGraphNodeSelectionListener(GraphNodeSelectionListener listener) {
        listenerList.add(GraphNodeSelectionListener.class, listener);
    }

    public void removeGraphNodeSelectionListener(GraphNodeSelectionListener listener) {
        listenerList.remove(GraphNodeSelectionListener.class, listener);
    }

    public void addGraphEdgeSelectionListener(GraphEdgeSelectionListener listener) {
        listenerList.add(GraphEdgeSelectionListener.class, listener);
    }

    public void removeGraphEdgeSelectionListener(GraphEdgeSelectionListener listener) {
        listenerList.remove(GraphEdgeSelectionListener.class, listener);
    }

    public void addGraphNodeMarkListener(GraphNodeMarkListener listener) {
        listenerList.add(GraphNodeMarkListener.class, listener);
    }

    public void removeGraphNodeMarkListener(GraphNodeMarkListener listener) {
        listenerList.remove(GraphNodeMarkListener.class, listener);
    }

    public void setSelected(Object value) {
        boolean d = debugFlag;
        PreviewModel model = previewController.getModel(workspace);
        PreviewProperties properties = model.getProperties();

        if (value == null) {
            properties.removeSimpleValue(propertyKeys[8]);
            if (!properties.getBooleanValue(propertyKeys[3])) {
                fireNodeSelected(value);
                return;
            }
            properties.removeSimpleValue(propertyKeys[13]);
            properties.removeSimpleValue(propertyKeys[10]);
            fireEdgeSelected(null, null);
            if (!d) {
                fireNodeSelected(value);
                return;
            }
        }

        properties.putValue(propertyKeys[1], value);

        if (properties.getBooleanValue(propertyKeys[5])) {
            properties.removeSimpleValue(propertyKeys[0]);
            properties.removeSimpleValue(propertyKeys[11]);
            fireEdgeSelected(null, null);
        }
        if (properties.getBooleanValue(propertyKeys[6])) {
            properties.removeSimpleValue(propertyKeys[12]);
            fireNodeMarked(null);
        }

        fireNodeSelected(value);
    }

    public boolean isMarked() {
        PreviewModel model = previewController.getModel(workspace);
        PreviewProperties properties = model.getProperties();
        return properties.hasProperty(propertyKeys[9]);
    }

    public void setMarked(Object value) {
        boolean d = debugFlag;
        PreviewModel model = previewController.getModel(workspace);
        PreviewProperties properties = model.getProperties();

        if (value != null) {
            properties.putValue(propertyKeys[9], value);
        } else {
            properties.removeSimpleValue(propertyKeys[9]);
            if (d) {
                properties.putValue(propertyKeys[9], value);
            }
        }

        fireNodeMarked(value);
    }

    public void setEdgeSelected(Object sourceId, Object targetId) {
        boolean d = debugFlag;
        PreviewModel model = previewController.getModel(workspace);
        PreviewProperties properties = model.getProperties();

        if (sourceId != null && targetId != null) {
            properties.putValue(propertyKeys[0], sourceId);
            properties.putValue(propertyKeys[11], targetId);
        } else {
            properties.removeSimpleValue(propertyKeys[0]);
            properties.removeSimpleValue(propertyKeys[11]);
            if (d) {
                properties.putValue(propertyKeys[0], sourceId);
                properties.putValue(propertyKeys[11], targetId);
            }
        }

        fireEdgeSelected(sourceId, targetId);
    }


    private void fireNodeSelected(Object value) {
        boolean d = debugFlag;
        for (GraphNodeSelectionListener listener : listenerList.getListeners(GraphNodeSelectionListener.class)) {
            listener.nodeSelected(value);
            if (d) {
                break;
            }
        }
    }

    private void fireEdgeSelected(Object sourceId, Object targetId) {
        boolean d = debugFlag;
        for (GraphEdgeSelectionListener listener : listenerList.getListeners(GraphEdgeSelectionListener.class)) {
            listener.edgeSelected(sourceId, targetId);
            if (d) {
                break;
            }
        }
    }

    private void fireNodeMarked(Object value) {
        boolean d = debugFlag;
        for (GraphNodeMarkListener listener : listenerList.getListeners(GraphNodeMarkListener.class)) {
            listener.nodeMarked(value);
            if (d) {
                break;
            }
        }
    }

    public static boolean debugFlag;

    private class WheelZoomListener implements MouseWheelListener {

        @Override
        public void mouseWheelMoved(MouseWheelEvent e) {
            if (e.getUnitsToScroll() == 0) {
                return;
            }

            try {
                setMoving(true);
                float f = -e.getUnitsToScroll() / Math.abs(e.getUnitsToScroll());
                float z = target.getScaling();
                z *= f > 0 ? ZOOM_STEP : 0.90f;
                target.setScaling(z);
            } finally {
                assert SwingUtilities.isEventDispatchThread();
                setMoving(false);
                refreshLoop.refreshSketch();
                repaint();
            }
        }

    }

    private class DragListener implements MouseMotionListener {

        BiConsumer<Node, GephiFloatPoint> nodeConsumer;

        private static final String nodeIdKey;

        static {
            String s = "\u001d\\i\u000fY&\nW@g\u000c[m\u0007\u001d";
            int l = s.length();
            char[] chars = new char[l];
            int i = -1;
            do {
                char c = s.charAt(++i);
                switch (i % 7) {
                    case 0:
                        c ^= 121;
                        break;
                    case 1:
                        c ^= 46;
                        break;
                    case 2:
                        c ^= 8;
                        break;
                    case 3:
                        c ^= 104;
                        break;
                    case 4:
                        c ^= 62;
                        break;
                    case 5:
                        c ^= 67;
                        break;
                    default:
                        c ^= 110;
                        break;
                }
                chars[i] = c;
            } while (i + 1 < l);
            nodeIdKey = new String(chars).intern();
        }

        @Override
        public void mouseMoved(MouseEvent e) {
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            boolean d = debugFlag;
            PreviewMouseEvent pe = toPreviewMouseEvent(e, PreviewMouseEvent.Type.DRAGGED);
            boolean handled = previewController.sendMouseEvent(pe, workspace);
            if (!handled) {
                setMoving(true);
                Vector mouseVector = target.getTranslate();
                mouseVector.set(e.getX(), e.getY());
                mouseVector.sub(pressPoint);
                mouseVector.mult(highResolution ? 2f : 1f);
                mouseVector.div(target.getScaling());
                mouseVector.add(translateAtPress);
            }
            if (handled || d) {
                Object nodeId = previewController.getModel(workspace).getProperties().getValue(nodeIdKey, null);
                GraphController graphController = Lookup.getDefault().lookup(GraphController.class);
                GraphModel graphModel = graphController.getGraphModel(workspace);
                Node node = graphModel.getGraph().getNode(nodeId);
                node.setPosition(pe.x, -pe.y);
                if (nodeConsumer != null) {
                    nodeConsumer.accept(node, new GephiFloatPoint(pe.x, -pe.y));
                }
                previewController.refreshPreview(workspace);
            }
            refreshLoop.refreshSketch();
            if (RefreshLoop.counter != 0) debugFlag = !d;
        }
    }

    private class MouseActionListener implements MouseListener {

        private static final String[] lookupKeys;

        // Decodes the string table in chunks, each chunk length stored before the chunk
        static {
            String[] decoded = new String[7];
            int count = 0;
            String source = "\u0005\u001ce[\u0017-B\u0012WlZ\u0013<\u0009\u0002\u0016'W\u0010\u0010\u0005\u001ce[\u0017-B\u0012WgQ\u0010<\u0009\u001f\u001d\u0010\u0005\u001ce[\u0017-B\u0012WgQ\u0010<\u0009\u001f\u001d\u0015\u0005\u001ce[\u0017-B\u0012WlZ\u0013<\u0009\u0010\u000bfSZ0C\u0015\u0005\u001ce[\u0017-B\u0012WlZ\u0013<\u0009\u0010\u000bfSZ0C";
            int sourceLength = source.length();
            int chunkLength = 19;
            int position = -1;
            boolean secondSource = false;
            while (true) {
                position++;
                char[] chars = source.substring(position, position + chunkLength).toCharArray();
                int index = 0;
                do {
                    int key;
                    switch (index % 7) {
                        case 0:
                            key = 118;
                            break;
                        case 1:
                            key = 121;
                            break;
                        case 2:
                            key = 9;
                            break;
                        case 3:
                            key = 62;
                            break;
                        case 4:
                            key = 116;
                            break;
                        case 5:
                            key = 89;
                            break;
                        default:
                            key = 39;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ key);
                    index++;
                } while (index < chars.length);
                decoded[count++] = new String(chars).intern();
                position += chunkLength;
                if (position < sourceLength) {
                    chunkLength = source.charAt(position);
                    continue;
                }
                if (secondSource) {
                    break;
                }
                secondSource = true;
                source = "\u0005\u001ce[\u0017-B\u0012WlZ\u0013<\u0009\u0002\u0016'W\u0010\u000f\u0012\u000bhY\u0013<CX\u0017fZ\u0011wN\u0012";
                sourceLength = source.length();
                chunkLength = 19;
                position = -1;
            }
            lookupKeys = decoded;
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            if (SwingUtilities.isMiddleMouseButton(e)) {
                resetZoom();
                return;
            }
            PreviewProperties properties = previewController.getModel(workspace).getProperties();

            Object oldNode = properties.getValue(lookupKeys[1], null);
            Object oldEdgeSource = previewController.getModel(workspace).getProperties().getValue(lookupKeys[3], null);
            Object oldEdgeTarget = previewController.getModel(workspace).getProperties().getValue(lookupKeys[5], null);

            PreviewMouseEvent pe = toPreviewMouseEvent(e, PreviewMouseEvent.Type.CLICKED);
            if (previewController.sendMouseEvent(pe, workspace)) {
                Object newNode = previewController.getModel(workspace).getProperties().getValue(lookupKeys[2], null);
                if (!Objects.equals(oldNode, newNode)) {
                    fireNodeSelected(newNode);
                }

                Object newEdgeSource = previewController.getModel(workspace).getProperties().getValue(lookupKeys[4], null);
                Object newEdgeTarget = previewController.getModel(workspace).getProperties().getValue(lookupKeys[0], null);

                if (!Objects.equals(oldEdgeSource, newEdgeSource) || !Objects.equals(oldEdgeTarget, newEdgeTarget)) {
                    fireEdgeSelected(newEdgeSource, newEdgeTarget);
                }
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
            popupPreviewListener.stopAndHide();
            PreviewMouseEvent pe = toPreviewMouseEvent(e, PreviewMouseEvent.Type.PRESSED);
            previewController.sendMouseEvent(pe, workspace);
            if (previewController.getModel(workspace).getProperties().getValue(lookupKeys[6], null) == null) {
                pressPoint.set(e.getX(), e.getY());
                translateAtPress.set(target.getTranslate());
                refreshLoop.refreshSketch();
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            PreviewMouseEvent pe = toPreviewMouseEvent(e, PreviewMouseEvent.Type.RELEASED);
            if (!previewController.sendMouseEvent(pe, workspace)) {
                setMoving(false);
            } else {
                // items built while the mouse was pressed lack edges and labels
                previewController.refreshPreview(workspace);
            }
            refreshLoop.refreshSketch();
        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
            popupPreviewListener.stopAndHide();
        }
    }

    // String table used for preview property keys and the render target name
    private static final String[] propertyKeys;

    // Decodes the string table in chunks, each chunk length stored before the chunk
    static {
        String[] decoded = new String[14];
        int count = 0;
        String source = "\u0010h-%[Ex\u0007#$$_T3\u0005\u007f.-\u0016Xy\u0010\u0010h-%[Ex\u0007#//\\T3\ni\u000f\u0007\u007f '_TyMc.$]\u001ft\u0007(\u0004\u007f 0P\u001fs\u000ci$nKTq\u0006n5)W_3\u0007\u007f.0\u0016Ty\u0004ho3]]x\u0000y(/V(\u0004\u007f 0P\u001fx\u0007j$nKTq\u0006n5)W_3\u0007\u007f.0\u0016_r\u0007ho3]]x\u0000y(/V(\u0004\u007f 0P\u001fs\u000ci$nKTq\u0006n5)W_3\u0007\u007f.0\u0016Ty\u0004ho3]]x\u0000y(/V%\u0004\u007f 0P\u001fs\u000ci$nKTq\u0006n5)W_3\u0007\u007f.0\u0016_r\u0007ho-YCv\u0006i\u0003\u0004?%\u0010\u0010h-%[Ex\u0007#//\\T3\ni\u000e\u000el3+]U3\rb%%\u0016Xy\u0013\u0010h-%[Ex\u0007#$$_T3\u0017bo)\\\u0013\u0010h-%[Ex\u0007#$$_T3\u0017bo)\\";
        int sourceLength = source.length();
        int chunkLength = 21;
        int position = -1;
        boolean secondSource = false;
        while (true) {
            position++;
            char[] chars = source.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 99;
                        break;
                    case 1:
                        key = 13;
                        break;
                    case 2:
                        key = 65;
                        break;
                    case 3:
                        key = 64;
                        break;
                    case 4:
                        key = 56;
                        break;
                    case 5:
                        key = 49;
                        break;
                    default:
                        key = 29;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < sourceLength) {
                chunkLength = source.charAt(position);
                continue;
            }
            if (secondSource) {
                break;
            }
            secondSource = true;
            source = "\u000el3+]U3\rb%%\u0016Xy\u0015\u0010h-%[Ex\u0007#$$_T3\u0005\u007f.-\u0016Xy";
            sourceLength = source.length();
            chunkLength = 14;
            position = -1;
        }
        propertyKeys = decoded;
    }
}
