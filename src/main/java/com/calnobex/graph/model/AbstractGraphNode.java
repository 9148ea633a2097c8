/*
 * Forwards each GraphNode call, getId included, to whatever Gephi node getGephiNode returns at the
 * moment of the call. A subclass that switches its node therefore changes what every later call
 * reads or writes.
 */
package com.calnobex.graph.model;

import java.awt.Color;

import org.gephi.graph.api.Node;

/**
 * Implements {@link GraphNode} on the Gephi node that a subclass supplies.
 */
public abstract class AbstractGraphNode implements GraphNode {

    /**
     * Package-private hook; a null result makes every method below throw NullPointerException.
     */
    abstract Node getGephiNode();

    @Override
    public Object getId() {
        return getGephiNode().getId();
    }

    @Override
    public void setLabel(String label) {
        getGephiNode().setLabel(label);
    }

    @Override
    public void setSize(float size) {
        getGephiNode().setSize(size);
    }

    @Override
    public void setColor(Color color) {
        getGephiNode().setColor(color);
    }

    @Override
    public void setPosition(float x, float y) {
        getGephiNode().setPosition(x, y);
    }

    @Override
    public void setAttribute(String attribute, Object value) {
        getGephiNode().setAttribute(attribute, value);
    }

    @Override
    public Object getAttribute(String attribute) {
        return getGephiNode().getAttribute(attribute);
    }
}
