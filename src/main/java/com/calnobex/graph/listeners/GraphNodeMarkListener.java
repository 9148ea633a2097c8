/*
 * Told the id of each newly marked node; null when the mark clears.
 */
package com.calnobex.graph.listeners;

import java.util.EventListener;

public interface GraphNodeMarkListener extends EventListener {

    void nodeMarked(Object nodeId);
}
