package com.calnobex.graph;

import com.calnobex.graph.model.GraphDataModel;
import com.calnobex.graph.model.GraphDataModelImpl;
import com.calnobex.graph.properties.GraphPreviewConstants;
import com.calnobex.graph.properties.GraphProperties;
import com.calnobex.graph.properties.GraphPropertiesImpl;
import com.calnobex.graph.util.ProgressTaskListener;
import com.calnobex.graph.view.GraphPanel;
import com.google.common.util.concurrent.RateLimiter;

import java.lang.reflect.InvocationTargetException;
import java.util.function.Function;

import javax.swing.SwingUtilities;

import org.gephi.graph.api.GraphController;
import org.gephi.graph.api.GraphModel;
import org.gephi.layout.spi.Layout;
import org.gephi.preview.api.ManagedRenderer;
import org.gephi.preview.api.PreviewController;
import org.gephi.preview.api.PreviewModel;
import org.gephi.preview.api.PreviewProperties;
import org.gephi.preview.plugin.renderers.ArrowRenderer;
import org.gephi.preview.plugin.renderers.EdgeRenderer;
import org.gephi.project.api.Workspace;
import org.openide.util.Lookup;

class GraphPanelWorkspaceImpl implements GraphPanelWorkspace {
    private final Object workspaceKey;
    private Workspace workspace;
    private volatile GraphPanel panel;
    private volatile GraphDataModelImpl model;
    private volatile LayoutManager layoutManager;
    private boolean released = false;
    private static final String[] messages;

    static {
        // Unpacks the length-prefixed, XOR-encoded message strings.
        String[] strings = new String[2];
        int count = 0;
        String packed = "QE\u0002ZKfbeOPYYe#gF\u0002TYrz&H\u0015TV6qcF\u0015PKsg#QE\u0002ZKfbeOPYYe#gF\u0002TYrz&H\u0015TV6qcF\u0015PKsg";
        int packedLength = "QE\u0002ZKfbeOPYYe#gF\u0002TYrz&H\u0015TV6qcF\u0015PKsg#QE\u0002ZKfbeOPYYe#gF\u0002TYrz&H\u0015TV6qcF\u0015PKsg".length();
        char chunkLength = '#';
        int offset = -1;

        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();

            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 6;
                        break;
                    case 1:
                        key = 42;
                        break;
                    case 2:
                        key = 112;
                        break;
                    case 3:
                        key = 49;
                        break;
                    case 4:
                        key = 56;
                        break;
                    case 5:
                        key = 22;
                        break;
                    default:
                        key = 3;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);

            strings[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }

        messages = strings;
    }

    public GraphPanelWorkspaceImpl(Object workspaceKey, Workspace workspace) {
        this.workspaceKey = workspaceKey;
        this.workspace = workspace;
        PreviewProperties properties = getPreviewModel().getProperties();
        GraphPreviewConstants.installDefault(properties);
        SelectionConstants.installDefault(properties);

        disableEdgeRenderers(getPreviewModel());
    }

    private void disableEdgeRenderers(PreviewModel model){
        for (ManagedRenderer renderer : model.getManagedRenderers()) {
            Class<?> renderClass = renderer.getRenderer().getClass();
            if(renderClass == EdgeRenderer.class || renderClass == ArrowRenderer.class)
                renderer.setEnabled(false);
        }
    }

    @Override
    public Object getId() {
        return workspaceKey;
    }

    @Override
    public GraphPanel getPanel() {
        if (panel == null) {
            synchronized (this) {
                if (released) {
                    assert false: messages[1];
                } else if (panel == null) {
                    panel = new GraphPanel(workspace, getPreviewController());
                }
            }
        }

        return panel;
    }

    @Override
    public GraphDataModel getModel() {
        if (model == null) {
            synchronized (this) {
                if (released) {
                    assert false: messages[0];
                } else if (model == null) {
                    GraphModel graphModel = Lookup.getDefault().lookup(GraphController.class).getGraphModel(workspace);
                    model = new GraphDataModelImpl(graphModel);
                }
            }
        }

        return model;
    }

    @Override
    public LayoutManager getLayoutManager() {
        if (layoutManager == null) {
            synchronized (this) {
                if (released) {
                    assert false: messages[0];
                } else if (layoutManager == null) {
                    layoutManager = new LayoutManager(this);
                }
            }
        }

        return layoutManager;
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    @Override
    public void refreshPreviewAndRepaint() {
        getPreviewController().refreshPreview(workspace);
        getPanel().refresh();
    }

    @Override
    public void refreshPreview() {
        getPreviewController().refreshPreview(workspace);
    }

    @Override
    public GraphProperties getPreviewProperties() {
        return new GraphPropertiesImpl(getPreviewModel().getProperties());
    }

    @Override
    public int getWorkspaceId() {
        return workspace.getId();
    }

    private PreviewModel getPreviewModel() {
        return getPreviewController().getModel(workspace);
    }

    private PreviewController getPreviewController() {
        return Lookup.getDefault().lookup(PreviewController.class);
    }

    void runLayoutRateLimited(final int steps, int maxPermitsPerSecond,
                              Function<GraphModel, Layout> modelLayoutFunction,
                              ProgressTaskListener taskListener) {
        final Layout layout = modelLayoutFunction.apply(Lookup.getDefault().lookup(GraphController.class).getGraphModel(workspace));
        layout.initAlgo();
        RateLimiter rateLimiter = RateLimiter.create(maxPermitsPerSecond);
        try {
            for (int i = 0; i < steps && layout.canAlgo(); i++) {
                final int currentStep = i;
                rateLimiter.acquire();
                SwingUtilities.invokeAndWait(() -> {
                    layout.goAlgo();
                    taskListener.progress(currentStep + 1, steps);
                    refreshPreview();
                    getPanel().resetZoom();
                });
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        } finally {
            layout.endAlgo();
        }

        SwingUtilities.invokeLater(() -> {
            refreshPreview();
            getPanel().resetZoom();
        });
    }

    void runLayoutSteps(final int steps,
                        Function<GraphModel, Layout> modelLayoutFunction) {
        final Layout layout = modelLayoutFunction.apply(Lookup.getDefault().lookup(GraphController.class).getGraphModel(workspace));
        layout.initAlgo();
        for (int i = 0; i < steps && layout.canAlgo(); i++) {
            layout.goAlgo();
        }
        layout.endAlgo();
    }

    synchronized void release() {
        released = true;
        if (panel != null) {
            panel.released();
            panel = null;
        }
        model = null;
        layoutManager = null;
        workspace = null;
    }
}
