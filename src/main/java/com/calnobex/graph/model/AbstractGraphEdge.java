/*
 * Forwards each GraphEdge call to the Gephi edge from getGephiEdge, so a subclass only has to
 * supply that edge.
 */
package com.calnobex.graph.model;

import java.awt.Color;

import org.gephi.graph.api.Edge;

/**
 * Implements {@link GraphEdge} on the Gephi edge that a subclass supplies.
 */
public abstract class AbstractGraphEdge implements GraphEdge {

    /**
     * Package-private, so only classes in this package can subclass; a null result makes every
     * method below throw NullPointerException.
     */
    abstract Edge getGephiEdge();

    @Override
    public void setWeight(double weight) {
        getGephiEdge().setWeight(weight);
    }

    @Override
    public void setColor(Color color) {
        getGephiEdge().setColor(color);
    }

    @Override
    public void setAttribute(String attribute, Object value) {
        getGephiEdge().setAttribute(attribute, value);
    }

    @Override
    public Object getAttribute(String attribute) {
        return getGephiEdge().getAttribute(attribute);
    }
}
