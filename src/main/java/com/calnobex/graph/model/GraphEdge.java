/*
 * Sets the weight, colour and named attributes of one edge in a GraphDataModel.
 */
package com.calnobex.graph.model;

import java.awt.Color;

public interface GraphEdge {

    void setWeight(double weight);

    void setColor(Color color);

    void setAttribute(String attribute, Object value);

    Object getAttribute(String attribute);
}
