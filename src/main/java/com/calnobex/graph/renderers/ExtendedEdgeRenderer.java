package com.calnobex.graph.renderers;

import org.gephi.preview.api.Item;
import org.gephi.preview.api.PreviewProperties;
import org.gephi.preview.api.RenderTarget;
import org.gephi.preview.plugin.renderers.EdgeRenderer;
import org.gephi.preview.spi.Renderer;
import org.openide.util.lookup.ServiceProvider;

/**
 * Gephi's edge renderer, drawing the selected edge in the colour and width that {@link EdgeStyles} gives.
 */
@ServiceProvider(service = Renderer.class, position = 100)
public class ExtendedEdgeRenderer extends EdgeRenderer {

    @Override
    public void render(Item item, RenderTarget target, PreviewProperties properties) {
        EdgeStyles.drawStyled(item, properties, EdgeStyles.getEdgeThickness(properties, item),
                () -> super.render(item, target, properties));
    }
}
