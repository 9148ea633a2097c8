/*
 * Runs Gephi layouts on a graph panel workspace in fixed phases. Each phase uses a static factory
 * that sets up a fresh ForceAtlas2 or LabelAdjust on the given graph model. The public methods
 * hand a step count and a factory to the workspace's runLayoutSteps or runLayoutRateLimited. The
 * rate-limited phases run in order: dense ForceAtlas2, then size-aware ForceAtlas2, then label
 * adjustment. Step counts grow with the node count through computeIterations, and each progress
 * callback adds the counts of the earlier phases, so the listener sees one rising total.
 */
package com.calnobex.graph;

import com.calnobex.graph.util.ProgressTaskListener;

import org.gephi.graph.api.GraphModel;
import org.gephi.graph.api.Node;
import org.gephi.layout.plugin.forceAtlas2.ForceAtlas2;
import org.gephi.layout.plugin.labelAdjust.LabelAdjust;
import org.gephi.layout.spi.Layout;

import static java.lang.Math.pow;
import static java.lang.Math.sqrt;

public class LayoutManager {

    private final GraphPanelWorkspaceImpl workspace;

    public LayoutManager(GraphPanelWorkspaceImpl workspace) {
        this.workspace = workspace;
    }

    /**
     * Runs initial iterations of ForceAtlas2.
     */
    public void doStartIterations() {
        // The coarse layout runs 10 steps first, with theta 1.4, scaling 30 and distributed
        // outbound attraction. It is followed by 25 steps at theta 1.2 and scaling 60.
        workspace.runLayoutSteps(10, LayoutManager::createCoarseForceLayout);
        workspace.runLayoutSteps(25, LayoutManager::createFineForceLayout);
    }

    public void doForceAtlas(ProgressTaskListener listener, int nodeCount) {
        var densePrepIterations = computeIterations(6.5, nodeCount);
        var layoutIterations = computeIterations(1.5, nodeCount);
        var labelAdjustIterations = computeIterations(1.0, nodeCount);
        // Label steps count as half towards the total, matching the done / 2 reported in the last
        // callback. With 400 nodes this gives 160 + 60 + 50 / 2 = 245.
        var total = densePrepIterations + layoutIterations + labelAdjustIterations / 2;

        // Dense prep
        workspace.runLayoutRateLimited(densePrepIterations, 90, LayoutManager::createDenseForceLayout,
                (done, chunkSize) -> listener.progress(done, total));
        // Layout
        workspace.runLayoutRateLimited(layoutIterations, 90, LayoutManager::createAdjustedForceLayout,
                (done, chunkSize) -> listener.progress(densePrepIterations + done, total));
        // Adjust labels; one label refresh counts as half a layout iteration
        workspace.runLayoutRateLimited(labelAdjustIterations, 180, LayoutManager::createLabelAdjustLayout,
                (done, chunkSize) -> listener.progress(densePrepIterations + layoutIterations + done / 2, total));
    }

    /**
     * Up to 2500 nodes the factor scales the square root: 100 nodes with factor 6.5 give 30 + 6.5
     * × 10 = 95. Above 2500 nodes the factor is not used: 2600 nodes give 80 + 100^0.3 ≈ 83.98,
     * which is cast down to 83.
     */
    private static int computeIterations(double factor, int nodeCount) {
        if (nodeCount > 2500) {
            return (int) (80 + pow(nodeCount - 2500, 0.3));
        } else {
            return (int) (30 + factor * sqrt(nodeCount));
        }
    }

    private static Layout createCoarseForceLayout(GraphModel graphModel) {
        var layout = new ForceAtlas2(null);
        layout.setGraphModel(graphModel);
        layout.setJitterTolerance(1.0);
        layout.setBarnesHutOptimize(true);
        layout.setBarnesHutTheta(1.4);
        layout.setScalingRatio(30.0);
        layout.setStrongGravityMode(true);
        layout.setGravity(0.05);
        layout.setOutboundAttractionDistribution(true);
        layout.setLinLogMode(false);
        layout.setAdjustSizes(false);
        layout.setEdgeWeightInfluence(0.5);
        return layout;
    }

    private static Layout createFineForceLayout(GraphModel graphModel) {
        var layout = new ForceAtlas2(null);
        layout.setGraphModel(graphModel);
        layout.setJitterTolerance(1.0);
        layout.setBarnesHutOptimize(true);
        layout.setBarnesHutTheta(1.2);
        layout.setScalingRatio(60.0);
        layout.setStrongGravityMode(true);
        layout.setGravity(0.05);
        layout.setOutboundAttractionDistribution(false);
        layout.setLinLogMode(false);
        layout.setAdjustSizes(false);
        layout.setEdgeWeightInfluence(0.5);
        return layout;
    }

    private static Layout createDenseForceLayout(GraphModel graphModel) {
        var layout = new ForceAtlas2(null);
        layout.setGraphModel(graphModel);
        layout.setJitterTolerance(1.0);
        layout.setBarnesHutOptimize(true);
        layout.setBarnesHutTheta(1.2);
        // This variant has the largest scaling ratio (80) and an edge weight influence of 0.8, and
        // it serves as the preparation pass.
        layout.setScalingRatio(80.0);
        layout.setStrongGravityMode(true);
        layout.setGravity(0.05);
        layout.setOutboundAttractionDistribution(false);
        layout.setLinLogMode(false);
        layout.setAdjustSizes(false);
        layout.setEdgeWeightInfluence(0.8);
        return layout;
    }

    private static Layout createAdjustedForceLayout(GraphModel graphModel) {
        var layout = new ForceAtlas2(null);
        layout.setGraphModel(graphModel);
        layout.setJitterTolerance(1.0);
        layout.setBarnesHutOptimize(true);
        layout.setBarnesHutTheta(1.1);
        layout.setScalingRatio(60.0);
        layout.setStrongGravityMode(true);
        layout.setGravity(0.05);
        layout.setOutboundAttractionDistribution(true);
        layout.setLinLogMode(false);
        // Of the four variants, only this ForceAtlas2 setup takes node sizes into account and
        // gives edge weights full influence.
        layout.setAdjustSizes(true);
        layout.setEdgeWeightInfluence(1.0);
        return layout;
    }

    private static Layout createLabelAdjustLayout(GraphModel graphModel) {
        var adjustLabels = new LabelAdjust(null);
        adjustLabels.setGraphModel(graphModel);
        // Set text dimensions of labelled nodes from node size and label length
        for (Node node : graphModel.getGraphVisible().getNodes().toArray()) {
            final String label = node.getLabel();
            if (label != null && !label.isEmpty()) {
                // Label boxes are estimated, not measured. A node of size 10 labelled "home" gets
                // a box of 40 × 13.
                node.getTextProperties().setDimensions(node.size() * label.length(), node.size() * 1.3f);
            }
        }
        adjustLabels.setSpeed(1.0);
        adjustLabels.setAdjustBySize(false);
        return adjustLabels;
    }

    /**
     * Repositions the nodes, similar to {@link #doForceAtlas(ProgressTaskListener, int)}
     * but with fewer iterations in the first phase.
     * @param nodeCount number of nodes to be repositioned
     */
    public void doReposition(ProgressTaskListener listener, int nodeCount) {
        // Dense preparation uses factor 1.5 here instead of 6.5, and label steps count in full. So
        // 400 nodes give 60 + 60 + 50 = 170 steps in total.
        var densePrepIterations = computeIterations(1.5, nodeCount);
        var layoutIterations = computeIterations(1.5, nodeCount);
        var labelAdjustIterations = computeIterations(1.0, nodeCount);
        var total = densePrepIterations + layoutIterations + labelAdjustIterations;

        // Dense prep
        workspace.runLayoutRateLimited(densePrepIterations, 90, LayoutManager::createDenseForceLayout,
                (done, chunkSize) -> listener.progress(done, total));
        // Layout
        workspace.runLayoutRateLimited(layoutIterations, 90, LayoutManager::createAdjustedForceLayout,
                (done, chunkSize) -> listener.progress(densePrepIterations + done, total));
        // Adjust labels
        workspace.runLayoutRateLimited(labelAdjustIterations, 180, LayoutManager::createLabelAdjustLayout,
                (done, chunkSize) -> listener.progress(densePrepIterations + layoutIterations + done, total));
    }
}
