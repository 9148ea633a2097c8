/*
 * Draws the three-node test graph with node 1 selected, node 2 marked, node 3 pinned and edge 2-3
 * selected. It renders the Gephi preview into a 480-pixel image at a fixed scale. It then samples
 * single pixels and pixel columns to check each highlight's colour and the selected edge's width.
 * render fixes the mapping from model units to pixels that pixel and thickness both rely on.
 */
package com.calnobex.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnobex.graph.view.GraphPanel;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.gephi.preview.api.G2DTarget;
import org.gephi.preview.api.PreviewController;
import org.gephi.preview.api.RenderTarget;
import org.junit.jupiter.api.Test;
import org.openide.util.Lookup;

class RenderingTest {

    private static final int SIZE = 480;
    private static final float SCALE = 3;

    private BufferedImage image;

    /**
     * The y passed to pixel is the negative of the y set in TestGraphs: node 3, placed at (0, 60),
     * is checked at (0, -60), and edge 2-3, with midpoint (30, 30), at (30, -30).
     */
    @Test
    void rendersSelectionMarkPinAndTheSelectedEdge() {
        GraphWorkspaceServiceImpl service = new GraphWorkspaceServiceImpl();
        GraphPanelWorkspace workspace = TestGraphs.create(service, "rendering");
        GraphPanel panel = workspace.getPanel();
        panel.setSelected(1L);
        panel.setMarked(2L);
        panel.setEdgeSelected(2L, 3L);
        workspace.getModel().pin(3L, true);
        render(workspace);

        // node 1 is selected, node 2 marked: a ring at 14 model units from the centre
        assertEquals(TestGraphs.SELECT_COLOR, pixel(-60, -14));
        assertEquals(TestGraphs.NODE_COLOR, pixel(-60, 0));
        assertEquals(TestGraphs.MARK_COLOR, pixel(60, -14));
        // node 3 is pinned: a dot at its centre
        assertEquals(TestGraphs.PIN_COLOR, pixel(0, -60));
        // Six model units (18 pixels) below the pin's centre the node colour shows again, so the
        // pin covers only part of the node.
        assertEquals(TestGraphs.NODE_COLOR, pixel(0, -60 + 6));
        // edge 2-3 is selected: its own colour and thicker than edge 1-2
        assertEquals(TestGraphs.EDGE_SELECT_COLOR, pixel(30, -30));
        assertEquals(TestGraphs.EDGE_COLOR, pixel(0, 0));
        int selectedThickness = thickness(30, -30);
        int otherThickness = thickness(0, 0);
        assertTrue(selectedThickness > 3 * otherThickness, selectedThickness + " against " + otherThickness);
    }

    private void render(GraphPanelWorkspace workspace) {
        PreviewController controller = Lookup.getDefault().lookup(PreviewController.class);
        G2DTarget target = (G2DTarget) controller.getRenderTarget(RenderTarget.G2D_TARGET,
                ((GraphPanelWorkspaceImpl) workspace).getWorkspace());
        target.resize(SIZE, SIZE);
        workspace.refreshPreview();
        // Scaling and translation are set only after this first refresh, and the second refresh
        // redraws with them; for example pixel(-60, -14) reads column 240 - 180 = 60 and row 240 -
        // 42 = 198.
        target.refresh();
        // model point (x, y) at pixel (SIZE / 2 + SCALE * x, SIZE / 2 + SCALE * y)
        target.setScaling(SCALE);
        target.getTranslate().set(SIZE / 2f, SIZE / 2f);
        target.refresh();
        image = (BufferedImage) target.getImage();
    }

    private Color pixel(float x, float y) {
        return new Color(image.getRGB(Math.round(SIZE / 2f + SCALE * x), Math.round(SIZE / 2f + SCALE * y)));
    }

    /** Counts the pixels that are not background in the column through the model point. */
    private int thickness(float x, float y) {
        int column = Math.round(SIZE / 2f + SCALE * x);
        int row = Math.round(SIZE / 2f + SCALE * y);
        int count = 0;
        // Scans 81 rows, from 40 above to 40 below the point, and counts any non-white pixel, so
        // another shape inside that band would add to the count; for (0, 0) this is column 240,
        // rows 200 to 280.
        for (int r = row - 40; r <= row + 40; r++) {
            if (image.getRGB(column, r) != Color.WHITE.getRGB()) {
                count++;
            }
        }
        return count;
    }
}
