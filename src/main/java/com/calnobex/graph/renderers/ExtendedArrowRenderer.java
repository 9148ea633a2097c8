package com.calnobex.graph.renderers;

import org.gephi.preview.api.Item;
import org.gephi.preview.api.PreviewProperties;
import org.gephi.preview.api.RenderTarget;
import org.gephi.preview.plugin.renderers.ArrowRenderer;
import org.gephi.preview.spi.Renderer;
import org.openide.util.lookup.ServiceProvider;

/**
 * Gephi's arrow renderer, drawing the selected edge's arrow in the colour and size that {@link EdgeStyles} gives.
 */
@ServiceProvider(service = Renderer.class, position = 200)
public class ExtendedArrowRenderer extends ArrowRenderer {

    @Override
    public void render(Item item, RenderTarget target, PreviewProperties properties) {
        EdgeStyles.drawStyled(item, properties, EdgeStyles.getEdgeScale(properties, item),
                () -> super.render(item, target, properties));
    }
}
