/*
 * A node's id, label, size, colour, position and named attributes, as GraphExample sets them while
 * building the model.
 */
package com.calnobex.graph.model;

import java.awt.Color;

public interface GraphNode {

    Object getId();

    void setLabel(String label);

    void setSize(float size);

    void setColor(Color color);

    void setPosition(float x, float y);

    void setAttribute(String attribute, Object value);

    Object getAttribute(String attribute);
}
