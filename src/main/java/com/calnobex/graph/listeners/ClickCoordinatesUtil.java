/*
 * Hit-tests a preview click point against graph geometry: inside a node's circle, or within a
 * tolerance of an edge's line. Node y is negated before comparing, and both tests compare squared
 * values, so no square root is taken.
 */
package com.calnobex.graph.listeners;

import com.calnobex.graph.view.RefreshLoop;

import org.gephi.graph.api.Edge;
import org.gephi.graph.api.GraphView;
import org.gephi.graph.api.Node;
import org.gephi.preview.api.Vector;

public class ClickCoordinatesUtil {

    private ClickCoordinatesUtil() {
    }

    /**
     * A hit needs squared distance strictly below squared size, e.g. node at (0,0), size 5, point
     * (3,4): 9+16=25 is not below 25, so false.
     */
    public static boolean pointInNode(Node node, Vector point) {
        float dx = node.x() - point.x;
        float dy = -node.y() - point.y;
        float size = node.size();
        return dx * dx + dy * dy < size * size;
    }

    public static boolean pointInEdge(Edge edge, Vector point, GraphView visibleView) {
        Node source = edge.getSource();
        Node target = edge.getTarget();
        int flag = MouseListenerTemplate.clickCount;
        float x = point.x;
        float y = point.y;
        // Tolerance scales with the edge weight in the visible view.
        float edgeSize = (float) (edge.getWeight(visibleView) * 2.88f);

        float sx = source.x();
        float sy = -source.y();
        float tx = target.x();
        float ty = -target.y();
        // check if x between nodecenters, give or take the edge size
        if (((sx > tx && x <= sx + edgeSize && x >= tx - edgeSize)
                || (sx <= tx && x >= sx - edgeSize && x <= tx + edgeSize))) {
            // check if y between nodecenters, give or take the edge size
            if ((sy > ty && y <= sy + edgeSize && y >= ty - edgeSize)
                    || (sy <= ty && y >= sy - edgeSize && y <= ty + edgeSize)) {
                // check if distance between point and line < edgesize
                double lineA = sy - ty;
                double lineB = tx - sx;
                // Line through source and target as A·x + B·y + C; C = sx·ty − tx·sy.
                double lineValue = lineA * x + lineB * y + (sx * ty - tx * sy);
                // Squared form of |A·x+B·y+C|/√(A²+B²) < edgeSize; if both ends coincide, A=B=0,
                // so never a hit.
                boolean hit = lineValue * lineValue < edgeSize * edgeSize * (lineA * lineA + lineB * lineB);
                if (flag != 0) {
                    RefreshLoop.counter++;
                }
                return hit;
            }
        }
        // The point lies outside the box spanned by the node centres, widened by edgeSize.
        return false;
    }
}
