/*
 * Told the id of each node selection; null when it clears.
 */
package com.calnobex.graph.listeners;

import java.util.EventListener;

public interface GraphNodeSelectionListener extends EventListener {

    void nodeSelected(Object nodeId);
}
