package com.calnobex.graph.listeners;

import com.calnobex.graph.view.RefreshLoop;

import org.gephi.graph.api.Edge;
import org.gephi.graph.api.GraphController;
import org.gephi.graph.api.GraphModel;
import org.gephi.graph.api.Node;
import org.gephi.preview.api.PreviewMouseEvent;
import org.gephi.preview.api.PreviewProperties;
import org.gephi.preview.api.Vector;
import org.gephi.preview.spi.PreviewMouseListener;
import org.gephi.project.api.Workspace;
import org.openide.util.Lookup;
import org.openide.util.lookup.ServiceProvider;

@ServiceProvider(service = PreviewMouseListener.class)
public class MouseListenerTemplate implements PreviewMouseListener {

    public static int clickCount;
    private static final String[] STRINGS;

    // decodes the property key table
    static {
        String[] decoded = new String[13];
        int count = 0;
        String encoded = "\u0014\u0010(\u000b\u0013 X\u0003[*\u0001\u00141\u0013\u000e\u0011%\u0000\u0007%\u001e\u0018zS\u0008\u0011!@\u00031Q\u0002\u00160\u0007\u001f:\u0013\u0003\u0007+\u001e^:R\u0003\u0010j\u0003\u0011&V\u0002\u0011\u0013\u0014\u0010(\u000b\u0013 X\u0003[!\n\u00171\u0013\u0013\u001aj\u0007\u0014\u000f\u0003\u0007%\u0009\u00171YI\u001b+\n\u0015zT\u0003\u000f\u0003\u0007%\u0009\u00171YI\u001b+\n\u0015zT\u0003\u0010\u0014\u0010(\u000b\u0013 X\u0003[*\u0001\u00141\u0013\u000e\u0011\u0015\u0014\u0010(\u000b\u0013 X\u0003[!\n\u00171\u0013\u0001\u0007+\u0003^=Y(\u0000\u0007%\u001e\u0018zS\u0008\u0011!@\u00031Q\u0002\u00160\u0007\u001f:\u0013\u0003\u0007+\u001e^1Y\u0000\u0010j\u001d\u00158X\u0004\u0001-\u0001\u001e\u0015\u0014\u0010(\u000b\u0013 X\u0003[!\n\u00171\u0013\u0001\u0007+\u0003^=Y(\u0000\u0007%\u001e\u0018zX\u0003\u0012!@\u00031Q\u0002\u00160\u0007\u001f:\u0013\u0003\u0007+\u001e^:R\u0003\u0010j\u001d\u00158X\u0004\u0001-\u0001\u001e\u000e\n\u00146\u0005\u00150\u0013\u0009\u001a \u000b^=Y";
        int encodedLength = "\u0014\u0010(\u000b\u0013 X\u0003[*\u0001\u00141\u0013\u000e\u0011%\u0000\u0007%\u001e\u0018zS\u0008\u0011!@\u00031Q\u0002\u00160\u0007\u001f:\u0013\u0003\u0007+\u001e^:R\u0003\u0010j\u0003\u0011&V\u0002\u0011\u0013\u0014\u0010(\u000b\u0013 X\u0003[!\n\u00171\u0013\u0013\u001aj\u0007\u0014\u000f\u0003\u0007%\u0009\u00171YI\u001b+\n\u0015zT\u0003\u000f\u0003\u0007%\u0009\u00171YI\u001b+\n\u0015zT\u0003\u0010\u0014\u0010(\u000b\u0013 X\u0003[*\u0001\u00141\u0013\u000e\u0011\u0015\u0014\u0010(\u000b\u0013 X\u0003[!\n\u00171\u0013\u0001\u0007+\u0003^=Y(\u0000\u0007%\u001e\u0018zS\u0008\u0011!@\u00031Q\u0002\u00160\u0007\u001f:\u0013\u0003\u0007+\u001e^1Y\u0000\u0010j\u001d\u00158X\u0004\u0001-\u0001\u001e\u0015\u0014\u0010(\u000b\u0013 X\u0003[!\n\u00171\u0013\u0001\u0007+\u0003^=Y(\u0000\u0007%\u001e\u0018zX\u0003\u0012!@\u00031Q\u0002\u00160\u0007\u001f:\u0013\u0003\u0007+\u001e^:R\u0003\u0010j\u001d\u00158X\u0004\u0001-\u0001\u001e\u000e\n\u00146\u0005\u00150\u0013\u0009\u001a \u000b^=Y"
                .length();
        char chunkLength = '\u0010';
        int position = -1;
        outer: while (true) {
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int nextMode = -1;
            while (true) {
                int mode = nextMode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        if (limit <= index) {
                            String value = new String(buffer).intern();
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue outer;
                                    }
                                    encoded = "\n\u00146\u0005\u00150\u0013\u0009\u001a \u000b^=Y\u0013\u0014\u0010(\u000b\u0013 X\u0003[!\n\u00171\u0013\u0013\u001aj\u0007\u0014";
                                    encodedLength = "\n\u00146\u0005\u00150\u0013\u0009\u001a \u000b^=Y\u0013\u0014\u0010(\u000b\u0013 X\u0003[!\n\u00171\u0013\u0013\u001aj\u0007\u0014"
                                            .length();
                                    chunkLength = '\u000e';
                                    position = -1;
                                    break;
                            }
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            nextMode = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    char[] target = buffer;
                    int cursor = index;
                    while (true) {
                        char current = target[cursor];
                        int key;
                        switch (index % 7) {
                            case 0:
                                key = 103;
                                break;
                            case 1:
                                key = 117;
                                break;
                            case 2:
                                key = 68;
                                break;
                            case 3:
                                key = 110;
                                break;
                            case 4:
                                key = 112;
                                break;
                            case 5:
                                key = 84;
                                break;
                            default:
                                key = 61;
                                break;
                        }
                        target[cursor] = (char) (current ^ key);
                        index++;
                        if (limit != 0) {
                            pending = 1;
                            break;
                        }
                        target = buffer;
                        cursor = limit;
                    }
                }
            }
        }
    }

    @Override
    public void mouseClicked(PreviewMouseEvent event, PreviewProperties properties, Workspace workspace) {
        GraphModel graphModel = Lookup.getDefault().lookup(GraphController.class).getGraphModel(workspace);
        int k = clickCount;
        boolean dropSelection = properties.getBooleanValue(STRINGS[7]);
        boolean dropMark = properties.getBooleanValue(STRINGS[1]);


        int wId = workspace.getId();

        //Try to select a node:
        Vector p = new Vector(event.x, event.y);

        Node[] nodes = graphModel.getGraph().getNodes().toArray();

        for (Node n : nodes) {
            if (ClickCoordinatesUtil.pointInNode(n, p)) {
                properties.putValue(STRINGS[0], n.getId());
                if (dropSelection) {
                    properties.removeSimpleValue(STRINGS[8]);
                    properties.removeSimpleValue(STRINGS[2]);
                }
                if (dropMark) {
                    properties.removeSimpleValue(STRINGS[11]);
                }
                event.setConsumed(true);
                return;
            }
            if (k != 0)
                break;
        }

        //no node selected? Try to select an edge:
        dropSelection = properties.getBooleanValue(STRINGS[9]);

        Edge[] edges = graphModel.getGraph().getEdges().toArray();
        for (Edge edge : edges) {
            if (ClickCoordinatesUtil.pointInEdge(edge, p, graphModel.getVisibleView())) {
                Object sourceNodeId = edge.getSource().getId();
                Object targetNodeId = edge.getTarget().getId();
                if (GraphListenersManager.getInstance().allowEdge(wId, sourceNodeId, targetNodeId)) {
                    properties.putValue(STRINGS[6], sourceNodeId);
                    properties.putValue(STRINGS[12], targetNodeId);
                    if (dropSelection) {
                        properties.removeSimpleValue(STRINGS[5]);
                    }
                    event.setConsumed(true);
                    return;
                }
            }
            if (k != 0)
                break;
        }

        //no node, no edge selected? Remove the stored values and consume the event:
        properties.removeSimpleValue(STRINGS[5]);
        properties.removeSimpleValue(STRINGS[10]);
        properties.removeSimpleValue(STRINGS[6]);
        properties.removeSimpleValue(STRINGS[12]);
        event.setConsumed(true);
        if (RefreshLoop.counter != 0)
            clickCount++;
    }

    @Override
    public void mousePressed(PreviewMouseEvent event, PreviewProperties properties, Workspace workspace) {
        GraphModel graphModel = Lookup.getDefault().lookup(GraphController.class).getGraphModel(workspace);
        int k = clickCount;
        //try to select a node
        Vector p = new Vector(event.x, event.y);
        Node[] nodes = graphModel.getGraph().getNodes().toArray();
        for (Node n : nodes) {
            if (ClickCoordinatesUtil.pointInNode(n, p)) {
                properties.putValue(STRINGS[4], n.getId());
                event.setConsumed(true);
                return;
            }
            if (k != 0)
                break;
        }


    }

    @Override
    public void mouseDragged(PreviewMouseEvent event, PreviewProperties properties, Workspace workspace) {
        if (properties.hasProperty(STRINGS[3])) {
            event.setConsumed(true);
        }
    }

    @Override
    public void mouseReleased(PreviewMouseEvent event, PreviewProperties properties, Workspace workspace) {
        if (properties.hasProperty(STRINGS[3])) {
            properties.removeSimpleValue(STRINGS[3]);
            event.setConsumed(true);
        }
    }

}
