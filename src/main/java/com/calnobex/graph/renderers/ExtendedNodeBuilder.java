/*
 * Takes the place of Gephi's NodeBuilder in the lookup, as the supersedes attribute declares. It
 * lets the parent build the items and then tags each one.
 */
package com.calnobex.graph.renderers;

import org.gephi.graph.api.Graph;
import org.gephi.graph.api.Node;
import org.gephi.preview.api.Item;
import org.gephi.preview.plugin.builders.NodeBuilder;
import org.gephi.preview.spi.ItemBuilder;
import org.openide.util.lookup.ServiceProvider;

/**
 * Builds Gephi's node items and adds to each whether its node is fixed (pinned).
 */
@ServiceProvider(service = ItemBuilder.class, position = 100, supersedes = "org.gephi.preview.plugin.builders.NodeBuilder")
public class ExtendedNodeBuilder extends NodeBuilder {

    public static boolean guardFlag = false;

    @Override
    public Item[] getItems(Graph graph) {
        // Gephi builds the items first; each item's source is then cast to Node, so only node
        // sources may reach the loop.
        Item[] items = super.getItems(graph);
        for (Item item : items) {
            // The fixed flag goes under the first key in ExtendedNodeRenderer's string array.
            item.setData(ExtendedNodeRenderer.decodedStrings[0], ((Node) item.getSource()).isFixed());
        }
        return items;
    }
}
