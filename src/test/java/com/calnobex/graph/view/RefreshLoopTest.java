/*
 * Checks that a RefreshLoop in SWING_LATER mode runs its task only after a request. Several
 * requests made together fold into one run on the Swing event thread, and nothing runs after
 * stopTimer.
 */
package com.calnobex.graph.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class RefreshLoopTest {

    @Test
    void requestsFoldIntoOneRunOnTheSwingThreadAndNoneAfterStop() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        AtomicInteger offSwingThread = new AtomicInteger();
        RefreshLoop loop = new RefreshLoop(30, () -> {
            runs.incrementAndGet();
            if (!SwingUtilities.isEventDispatchThread()) {
                offSwingThread.incrementAndGet();
            }
        }, RefreshLoop.Mode.SWING_LATER, false);
        // No request has been made yet, so the task must not have run.
        Thread.sleep(100);
        assertEquals(0, runs.get());

        // All three requests are made inside one invokeAndWait, on the event thread and before any
        // run can start.
        SwingUtilities.invokeAndWait(() -> {
            loop.refreshSketch();
            loop.refreshSketch();
            loop.refreshSketch();
        });
        Thread.sleep(300);
        assertEquals(1, runs.get());
        assertEquals(0, offSwingThread.get());

        loop.stopTimer();
        loop.refreshSketch();
        Thread.sleep(300);
        assertEquals(1, runs.get());
    }
}
