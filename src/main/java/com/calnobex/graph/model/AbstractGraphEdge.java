package com.calnobex.graph.model;

import java.awt.Color;

import org.gephi.graph.api.Edge;

/**
 * Implements {@link GraphEdge} on the Gephi edge that a subclass supplies.
 */
public abstract class AbstractGraphEdge implements GraphEdge {

    abstract Edge getEdge2();

    @Override
    public void setWeight(double weight) {
        getEdge2().setWeight(weight);
    }

    @Override
    public void setColor(Color color) {
        getEdge2().setColor(color);
    }

    @Override
    public void setAttribute(String attribute, Object value) {
        getEdge2().setAttribute(attribute, value);
    }

    @Override
    public Object getAttribute(String attribute) {
        return getEdge2().getAttribute(attribute);
    }
}
