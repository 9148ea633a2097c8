/*
 * Checks the click depths that ClickDepthCalculator assigns on a small fixed graph, through a
 * map-backed data service that records each depth.
 */
package com.calnobex.clickdepth;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ClickDepthCalculatorTest {

    /** Links 1->2->3->4, 1->5 (a null-value node) ->6, and 7 that no link reaches. */
    private static class Links implements ClickDepthDataService<Integer> {
        /**
         * Nodes without an entry here, such as 4, 6 and 7, get an empty out-list through
         * getOrDefault.
         */
        final Map<Integer, List<Integer>> out = Map.of(1, List.of(2, 5), 2, List.of(3), 3, List.of(4), 5, List.of(6));
        final Map<Integer, Integer> depths = new HashMap<>();

        public int getNodesCount() { return 7; }
        public Iterable<Integer> getStartNodes() { return List.of(1); }
        public Iterable<Integer> getOutNodes(Integer node) { return out.getOrDefault(node, List.of()); }
        public boolean isNullValueNode(Integer node) { return node == 5; }
        public Iterable<Integer> getNodes() { return Set.of(1, 2, 3, 4, 5, 6, 7); }
        public void setClickDepth(Integer node, int depth) { depths.put(node, depth); }
    }

    @Test
    void depthsByBreadthFirstSearchWithNullValueNodesAndUnreachableNodes() {
        Links links = new Links();
        new ClickDepthCalculator<Integer>(-1, HashMap::new).execute(links);
        // Traced: start node 1 is at 0, 2 and 5 are one click away, 3 is at 2 and 4 at 3; 6 stays
        // at 1 because passing through null-value node 5 adds no click, and unreachable 7 gets the
        // -1 passed to the constructor.
        assertEquals(Map.of(1, 0, 2, 1, 3, 2, 4, 3, 5, 1, 6, 1, 7, -1), links.depths);
    }
}
