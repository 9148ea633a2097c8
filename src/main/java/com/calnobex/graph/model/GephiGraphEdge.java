/*
 * Binds the GraphEdge calls to one Gephi edge, fixed at construction.
 */
package com.calnobex.graph.model;

import org.gephi.graph.api.Edge;

public class GephiGraphEdge extends AbstractGraphEdge {

    private final Edge edge;

    public GephiGraphEdge(Edge edge) {
        this.edge = edge;
    }

    @Override
    Edge getGephiEdge() {
        return this.edge;
    }
}
