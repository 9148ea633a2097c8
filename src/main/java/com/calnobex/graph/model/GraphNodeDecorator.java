package com.calnobex.graph.model;

import org.gephi.graph.api.Node;

/**
 * A {@link GraphNode} that can be pointed at one Gephi node after another.
 */
class GraphNodeDecorator extends AbstractGraphNode {

    private Node node;

    public void setNode(Node node) {
        this.node = node;
    }

    @Override
    Node getGephiNode() {
        return this.node;
    }
}
