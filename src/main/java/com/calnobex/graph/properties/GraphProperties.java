/*
 * Setters for how the graph preview draws nodes, labels, edges and the selected, marked and pinned
 * states.
 */
package com.calnobex.graph.properties;

import java.awt.Color;
import java.awt.Font;

public interface GraphProperties {

    void setNodeLabelProportionalSize(boolean value);

    void setNodeLabelColor(Color color);

    void setNodeBorderWidth(float width);

    void setNodeSelectBorderWidth(float width);

    void setNodeSelectUseNodeColor();

    void setNodeMarkedBorderWidth(float width);

    void setNodeMarkedUseNodeColor();

    /**
     * GraphModelTest reads this colour back as the custom colour of a DependantColor under
     * NODE_MARKED_BORDER_COLOR.
     */
    void setNodeMarkedColor(Color color);

    void setNodePinColor(Color color);

    void setNodePinWidth(float width);

    void setNodeSelectPinWidth(float width);

    void setNodeLabelFont(Font font);

    void setShowNodeLabels(boolean show);

    void setEdgeOriginalColor();

    void setEdgeSelectedColor(Color color);

    void setEdgeSelectColor(Color color);

    /**
     * Stored under EDGE_SELECT_ARRAY_WIDTH_MULT, as GraphModelTest checks.
     */
    void setEdgeSelectArrayWidthMultiplier(float value);

    void setEdgeSelectWidthMultiplier(float value);

    void setEdgeRadius(float value);

    /**
     * Written to Gephi's standard SHOW_EDGES preview property, as the background colour, label
     * font and edge radius setters are to their own standard keys.
     */
    void setShowEdges(boolean show);

    void setNodeBorderColor(Color color);

    /**
     * Stored as the custom colour of a DependantColor under NODE_SELECT_BORDER_COLOR.
     */
    void setNodeSelectBorderColor(Color color);

    void setNodeSelectBorderOutGap(float gap);

    void setNodeSelectBorderInGap(float gap);

    void setNodeMarkedBorderOutGap(float gap);

    void setNodeMarkedBorderInGap(float gap);

    void setNodeLabelOutlineColor(Color color);

    void setNodeLabelOutlineOpacity(float opacity);

    void setNodeLabelOutlineSize(float outlineSize);

    void setBackgroundColor(Color color);
}
