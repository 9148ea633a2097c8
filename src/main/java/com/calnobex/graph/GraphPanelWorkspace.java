/*
 * Gives one graph workspace's panel, data model, layout manager and preview properties, plus calls
 * that refresh the preview and repaint.
 */
package com.calnobex.graph;

import com.calnobex.graph.model.GraphDataModel;
import com.calnobex.graph.properties.GraphProperties;
import com.calnobex.graph.view.GraphPanel;

public interface GraphPanelWorkspace {

    Object getId();

    GraphPanel getPanel();

    GraphDataModel getModel();

    LayoutManager getLayoutManager();

    void refreshPreviewAndRepaint();

    void refreshPreview();

    GraphProperties getPreviewProperties();

    int getWorkspaceId();
}
