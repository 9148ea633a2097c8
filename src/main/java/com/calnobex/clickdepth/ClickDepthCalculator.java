/*
 * Computes a click depth for every node of the data service by a level-by-level breadth-first walk
 * from its start nodes, then writes each depth back through setClickDepth. One visited set is
 * shared by every level, and nodes never reached get the configured unreachable depth.
 */
package com.calnobex.clickdepth;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.function.Function;

public class ClickDepthCalculator<Node> {

    private final int unreachableDepth;
    /**
     * Called with the node count to create the map that collects the depths.
     */
    private final Function<Integer, Map<Node, Integer>> mapFactory;

    public ClickDepthCalculator(int unreachableDepth, Function<Integer, Map<Node, Integer>> mapFactory) {
        this.unreachableDepth = unreachableDepth;
        this.mapFactory = mapFactory;
    }

    public void execute(ClickDepthDataService<Node> graph) {
        Map<Node, Integer> nodeDepths = computeDepths(graph);
        storeDepths(graph, nodeDepths);
    }

    private Map<Node, Integer> computeDepths(ClickDepthDataService<Node> graph) {
        int nodeCount = graph.getNodesCount();
        Set<Node> visited = new HashSet<>(nodeCount);
        Map<Node, Integer> nodeDepths = mapFactory.apply(nodeCount);
        Queue<Node> currentLevel = new LinkedList<>();

        enqueueNodes(visited, graph, currentLevel, graph.getStartNodes());
        int depth = 0;
        while (!currentLevel.isEmpty()) {
            // depth++ passes the old value, so start nodes get depth 0 and their out-nodes get 1.
            // The loop ends when a level queues no new node.
            currentLevel = assignLevel(visited, depth++, currentLevel, graph, nodeDepths);
        }
        return nodeDepths;
    }

    private Queue<Node> assignLevel(Set<Node> visited, int depth, Queue<Node> currentLevel, ClickDepthDataService<Node> graph, Map<Node, Integer> nodeDepths) {
        Queue<Node> nextLevel = new LinkedList<>();
        while (!currentLevel.isEmpty()) {
            Node next = currentLevel.poll();
            nodeDepths.put(next, depth);
            enqueueNodes(visited, graph, nextLevel, graph.getOutNodes(next));
        }
        return nextLevel;
    }

    private void enqueueNodes(Set<Node> visited, ClickDepthDataService<Node> graph, Queue<Node> queue, Iterable<Node> nodes) {
        for (Node node : nodes) {
            // A node is marked when it is queued rather than when it is polled. So each node is
            // queued once and keeps the lowest level that reaches it, and repeated start nodes or
            // out-nodes are skipped.
            if (visited.add(node)) {
                queue.add(node);
                if (graph.isNullValueNode(node)) {
                    // The out-nodes of a null-value node join the same queue, so they share its
                    // level. If start S links to null-value N, which links to C, then N and C both
                    // get depth 1.
                    enqueueNodes(visited, graph, queue, graph.getOutNodes(node));
                }
            }
        }
    }

    private void storeDepths(ClickDepthDataService<Node> graph, Map<Node, Integer> depthMap) {
        for (Node node : graph.getNodes()) {
            Integer depth = depthMap.get(node);
            graph.setClickDepth(node, depth == null ? unreachableDepth : depth);
        }
    }

}
