/*
 * Told the ends of each edge selection; null, null when it clears.
 */
package com.calnobex.graph.listeners;

import java.util.EventListener;

public interface GraphEdgeSelectionListener extends EventListener {

    void edgeSelected(Object sourceId, Object targetId);
}
