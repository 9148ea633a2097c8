/*
 * Keeps one process-wide table of edge filters keyed by workspace id, reached through getInstance.
 * A workspace with no filter allows every edge.
 */
package com.calnobex.graph.listeners;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiPredicate;

/**
 * Holds the edge filters, per workspace id, that {@link MouseListenerTemplate} asks before it selects an edge.
 */
public class GraphListenersManager {

    private static final GraphListenersManager INSTANCE = new GraphListenersManager();

    /**
     * A concurrent map, so filters can be set and read from different threads.
     */
    private final Map<Integer, BiPredicate<Object, Object>> edgeFilters = new ConcurrentHashMap<>();

    private GraphListenersManager() {
    }

    public static GraphListenersManager getInstance() {
        return INSTANCE;
    }

    /**
     * Passing null removes the workspace's filter, which brings back the allow-all default.
     */
    public void setEdgeFilter(int workspaceId, BiPredicate<Object, Object> filter) {
        if (filter == null) {
            edgeFilters.remove(workspaceId);
        } else {
            edgeFilters.put(workspaceId, filter);
        }
    }

    public boolean allowEdge(int workspaceId, Object sourceId, Object targetId) {
        BiPredicate<Object, Object> filter = edgeFilters.get(workspaceId);
        // Asks the filter with the edge's source and target ids; false keeps the edge from being
        // selected.
        return filter == null || filter.test(sourceId, targetId);
    }
}
