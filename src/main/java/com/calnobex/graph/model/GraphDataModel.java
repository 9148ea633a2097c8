/*
 * Node and edge operations on a graph, keyed by caller ids, with attribute columns registered
 * before use.
 */
package com.calnobex.graph.model;

import com.calnobex.graph.GephiFloatPoint;

import java.util.Collection;
import java.util.function.Consumer;
import java.util.function.Predicate;

public interface GraphDataModel {

    void registerEdgeAttribute(String id, Class cls);

    void registerNodeAttribute(String id, Class cls);

    boolean containsNode(Object id);

    /**
     * As GraphModelTest shows, a lookup by id pair also finds an edge that was added the other way
     * round.
     */
    boolean containsEdge(Object source, Object target);

    GraphNode createNode(Object id);

    GraphEdge createEdge(Object source, Object target, boolean directional);

    GraphEdge getEdge(Object source, Object target);

    GraphNode getNode(Object id);

    void addNode(GraphNode node);

    void addEdge(GraphEdge edge);

    void removeEdgeIfAttribute(String attribute, Object value);

    /**
     * Runs the consumer on each edge whose attribute equals the value; the other edges are left as
     * they are.
     */
    void updateEdgeIfAttribute(String attribute, Object value, Consumer<GraphEdge> consumer);

    void updateEdge(Consumer<GraphEdge> consumer);

    /**
     * Runs the consumer on every node, as GraphModelTest shows when it sets one depth on all of
     * them.
     */
    void updateNode(Consumer<GraphNode> consumer);

    void addEdges(Collection<GraphEdge> edges);

    void removeEdges(Collection<GraphEdge> edges);

    void clearEdgeAttribute(String attribute);

    void clearEdges();

    void removeNodesById(Predicate<Object> filter);

    void removeNode(Object id);

    /**
     * Pinning an existing node returns its position, e.g. (-60, 0) for node 1 in GraphModelTest,
     * and an unknown id gives null.
     */
    GephiFloatPoint pin(Object id, boolean pin);

    boolean isPin(Object id);
}
