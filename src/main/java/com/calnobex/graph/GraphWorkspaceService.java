/*
 * Returns the workspace for a key, sets the current one, exports one to a file and closes one by
 * key.
 */
package com.calnobex.graph;

import java.io.File;
import java.io.IOException;

public interface GraphWorkspaceService {

    GraphPanelWorkspace getWorkspace(Object key);

    void setCurrent(GraphPanelWorkspace workspace);

    void setCurrent(Object key);

    void exportGraph(File selectedFile, GraphPanelWorkspace workspace) throws IOException;

    void close(Object key);
}
