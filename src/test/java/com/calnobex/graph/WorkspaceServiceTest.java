/*
 * Tests GraphWorkspaceServiceImpl against the Gephi project and graph controllers. The cases cover
 * one workspace per key, switching and closing, export chosen by file extension, and layouts that
 * move free nodes while leaving pinned ones. Each test gets a fresh service and uses its own key.
 * The Gephi workspace behind a GraphPanelWorkspace is reached by casting to
 * GraphPanelWorkspaceImpl.
 */
package com.calnobex.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.gephi.graph.api.GraphController;
import org.gephi.graph.api.GraphModel;
import org.gephi.graph.api.Node;
import org.gephi.project.api.ProjectController;
import org.gephi.project.api.Workspace;
import org.gephi.project.api.WorkspaceProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.Lookup;

class WorkspaceServiceTest {

    private final GraphWorkspaceServiceImpl service = new GraphWorkspaceServiceImpl();
    private final ProjectController projects = Lookup.getDefault().lookup(ProjectController.class);

    @Test
    void workspacesPerKeyAreSwitchedAndClosed() {
        GraphPanelWorkspace first = service.getWorkspace("first");
        GraphPanelWorkspace second = service.getWorkspace("second");
        assertSame(first, service.getWorkspace("first"));
        assertNotEquals(first.getWorkspaceId(), second.getWorkspaceId());
        // The first workspace created becomes the current Gephi workspace, and creating the second
        // does not switch away from it.
        assertSame(gephi(first), projects.getCurrentWorkspace());

        service.setCurrent("second");
        assertSame(gephi(second), projects.getCurrentWorkspace());

        // The Gephi workspace and its graph model are captured before closing so they can still be
        // checked afterwards; filling the workspace with the three test nodes makes the zero count
        // below show that close emptied it.
        Workspace closed = gephi(second);
        GraphModel graph = Lookup.getDefault().lookup(GraphController.class).getGraphModel(closed);
        TestGraphs.create(service, "second");
        service.close("second");
        assertEquals(0, graph.getGraph().getNodeCount());
        assertFalse(List.of(projects.getCurrentProject().getLookup().lookup(WorkspaceProvider.class).getWorkspaces())
                .contains(closed));
        // After close the key maps to a new workspace instance, not the closed one.
        assertNotSame(second, service.getWorkspace("second"));
    }

    @Test
    void exportsByExtension(@TempDir Path dir) throws Exception {
        GraphPanelWorkspace workspace = TestGraphs.create(service, "export");
        // A Cyrillic label checks that PDF export draws text outside Latin-1 in a form the text
        // extraction below can read back.
        workspace.getModel().getNode(1L).setLabel("Узел");
        workspace.getPreviewProperties().setShowNodeLabels(true);
        workspace.refreshPreview();
        for (String name : List.of("graph.gexf", "graph.pdf", "graph.png", "graph.svg")) {
            // The format is chosen from the file name alone; the same workspace is written four
            // times.
            service.exportGraph(dir.resolve(name).toFile(), workspace);
        }
        String gexf = Files.readString(dir.resolve("graph.gexf"));
        assertTrue(gexf.contains("<node id=\"3\"") && gexf.contains("source=\"2\" target=\"3\""), gexf);
        // ISO-8859-1 maps every byte to a character, so reading the binary PDF cannot fail on
        // malformed input as UTF-8 decoding could.
        assertTrue(Files.readString(dir.resolve("graph.pdf"), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        PdfReader pdf = new PdfReader(dir.resolve("graph.pdf").toString());
        assertTrue(PdfTextExtractor.getTextFromPage(pdf, 1).contains("Узел"), "the Cyrillic label is drawn");
        assertNotNull(ImageIO.read(dir.resolve("graph.png").toFile()));
        assertTrue(Files.readString(dir.resolve("graph.svg")).contains("<svg"));
    }

    @Test
    void layoutsMoveTheNodesReportProgressAndKeepPinnedNodes() throws Exception {
        GraphPanelWorkspace workspace = TestGraphs.create(service, "layout");
        Node pinned = node(workspace, 1L);
        Node free = node(workspace, 3L);
        workspace.getModel().pin(1L, true);
        float y = free.y();
        // Runs on the test thread and must move node 3, which is not pinned.
        workspace.getLayoutManager().doStartIterations();
        assertNotEquals(y, free.y());

        // The progress callback may run on another thread, so a copy-on-write list collects its
        // "done/total" strings; join makes the worker's results visible before the checks.
        List<String> progress = new CopyOnWriteArrayList<>();
        y = free.y();
        Thread worker = new Thread(() -> workspace.getLayoutManager().doForceAtlas((done, total) -> progress.add(done + "/" + total), 3));
        worker.start();
        worker.join();
        assertNotEquals(y, free.y());
        // Node 1 was pinned at (-60, 0) and must still be exactly there after both layouts.
        assertEquals(-60, pinned.x());
        assertEquals(0, pinned.y());
        String last = progress.get(progress.size() - 1);
        // The text before and after the slash in the last report must be equal, so the final
        // report has done equal to total.
        assertEquals(last.substring(last.indexOf('/') + 1), last.substring(0, last.indexOf('/')), progress.toString());
    }

    /**
     * Works only for GraphPanelWorkspaceImpl; any other implementation fails with
     * ClassCastException.
     */
    private static Workspace gephi(GraphPanelWorkspace workspace) {
        return ((GraphPanelWorkspaceImpl) workspace).getWorkspace();
    }

    private static Node node(GraphPanelWorkspace workspace, long id) {
        // The model's long node id is used directly as the lookup key into the Gephi graph.
        return Lookup.getDefault().lookup(GraphController.class).getGraphModel(gephi(workspace)).getGraph().getNode(id);
    }
}
