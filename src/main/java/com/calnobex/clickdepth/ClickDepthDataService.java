package com.calnobex.clickdepth;

/**
 * The view of a caller's graph that {@link ClickDepthCalculator} walks through.
 */
public interface ClickDepthDataService<Node> {

    int getNodesCount();

    Iterable<Node> getStartNodes();

    Iterable<Node> getOutNodes(Node node);

    boolean isNullValueNode(Node node);

    Iterable<Node> getNodes();

    void setClickDepth(Node node, int depth);
}
