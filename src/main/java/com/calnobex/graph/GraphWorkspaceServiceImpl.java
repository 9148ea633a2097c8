package com.calnobex.graph;

import com.itextpdf.text.FontFactory;
import com.itextpdf.text.log.Logger;
import com.itextpdf.text.log.LoggerFactory;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

import org.gephi.graph.api.GraphController;
import org.gephi.io.exporter.api.ExportController;
import org.gephi.project.api.ProjectController;
import org.gephi.project.api.Workspace;
import org.openide.util.Lookup;

/**
 * Implementation of {@link GraphWorkspaceService}
 *
 * The {@link WeakHashMap workspace map} uses weak keys and therefore
 * will automatically discard the entry when the key is no longer
 * referenced outside.
 */
public class GraphWorkspaceServiceImpl implements GraphWorkspaceService {

    private static final Logger log;
    private static final String[] STRINGS;

    private final Map<Object, GraphPanelWorkspaceImpl> workspaces = new WeakHashMap<>();
    private GraphPanelWorkspace current;

    // Decodes the string table (two encoded parts), then creates the logger
    static {
        String[] decoded = new String[4];
        int index = 0;
        String encoded = "rPn'VX\u0011FZ<%V\u0008\u001eJK</PZ\u0002@Qh+\nPn+\nO\u0015UWucUZ\u0015SVy;\nN\u001fKKociA\u0012@M}8LG\u001ev^r?\u000b\\\u0004C";
        int encodedLength = "rPn'VX\u0011FZ<%V\u0008\u001eJK</PZ\u0002@Qh+\nPn+\nO\u0015UWucUZ\u0015SVy;\nN\u001fKKociA\u0012@M}8LG\u001ev^r?\u000b\\\u0004C".length();
        char chunkLength = '\u0018';
        int pos = -1;
        boolean secondPart = false;
        while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 37;
                        break;
                    case 1:
                        key = 63;
                        break;
                    case 2:
                        key = 28;
                        break;
                    case 3:
                        key = 76;
                        break;
                    case 4:
                        key = 37;
                        break;
                    case 5:
                        key = 40;
                        break;
                    default:
                        key = 112;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            } while (++i < chars.length);
            decoded[index++] = new String(chars).intern();
            if ((pos += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "fSy-W\u0008\u0016DVp)A\u0006\u000caV} JO^US}%K";
            encodedLength = "fSy-W\u0008\u0016DVp)A\u0006\u000caV} JO^US}%K".length();
            chunkLength = '\r';
            pos = -1;
            secondPart = true;
        }
        STRINGS = decoded;
        log = LoggerFactory.getLogger(GraphWorkspaceServiceImpl.class);
    }

    public GraphWorkspaceServiceImpl() {
        // Register a font with iText's FontFactory
        FontFactory.register(STRINGS[1], STRINGS[3]);
    }

    @Override
    public synchronized GraphPanelWorkspace getWorkspace(Object key) {
        GraphPanelWorkspaceImpl workspace = workspaces.get(key);
        if (workspace == null) {
            ProjectController pc = Lookup.getDefault().lookup(ProjectController.class);
            if (pc.getCurrentProject() == null) {
                // No open project: create one
                pc.newProject();
            }
            if (current == null) {
                workspace = createWorkspace(key, pc.newWorkspace(pc.getCurrentProject()));
                setCurrent(workspace);
                current = workspace;
            } else {
                workspace = createWorkspace(key, pc.newWorkspace(pc.getCurrentProject()));
            }
            workspaces.put(key, workspace);
        }
        return workspace;
    }

    private GraphPanelWorkspaceImpl createWorkspace(Object key, Workspace delegate) {
        return new GraphPanelWorkspaceImpl(key, delegate);
    }

    @Override
    public synchronized void setCurrent(GraphPanelWorkspace workspace) {
        if (current == workspace) {
            return;
        }
        Workspace gWorkspace = ((GraphPanelWorkspaceImpl)workspace).getWorkspace();
        ProjectController pc = Lookup.getDefault().lookup(ProjectController.class);
        pc.openWorkspace(gWorkspace);
        workspace.refreshPreviewAndRepaint();
        current = workspace;
    }

    @Override
    public synchronized void setCurrent(Object key) {
        setCurrent(getWorkspace(key));
    }

    @Override
    public void exportGraph(File selectedFile, GraphPanelWorkspace workspace) throws IOException {
        Workspace targetWorkspace = ((GraphPanelWorkspaceImpl)workspace).getWorkspace();
        Workspace currentWorkspace = current == null ? null : ((GraphPanelWorkspaceImpl)current).getWorkspace();
        assert targetWorkspace == currentWorkspace : STRINGS[0];
        ExportController ec = Lookup.getDefault().lookup(ExportController.class);
        ec.exportFile(selectedFile, targetWorkspace);
    }

    @Override
    public synchronized void close(Object key) {
        GraphPanelWorkspace workspace = getWorkspace(key);
        Workspace gWorkspace = ((GraphPanelWorkspaceImpl)workspace).getWorkspace();
        ProjectController pc = Lookup.getDefault().lookup(ProjectController.class);
        GraphController gc = Lookup.getDefault().lookup(GraphController.class);
        try {
            gc.getGraphModel(gWorkspace).getGraph().clear();
        } catch (IllegalMonitorStateException exc) {
            // might happen but is not vital here, just log it
            log.error(STRINGS[2], exc);
        }
        if (current == workspace) {
            current = null;
        }
        ((GraphPanelWorkspaceImpl)workspace).release();
        pc.deleteWorkspace(gWorkspace);
        workspaces.remove(key);
    }
}
