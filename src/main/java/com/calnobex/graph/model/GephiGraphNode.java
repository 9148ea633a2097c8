/*
 * Binds the GraphNode calls to one Gephi node, fixed at construction, as PopupPreviewListener does
 * for each edge end.
 */
package com.calnobex.graph.model;

import org.gephi.graph.api.Node;

public class GephiGraphNode extends AbstractGraphNode {

    private final Node node;

    public GephiGraphNode(Node node) {
        this.node = node;
    }

    @Override
    Node getGephiNode() {
        return this.node;
    }
}
