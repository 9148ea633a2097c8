package com.calnobex.graph.view;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

/**
 * Runs a task at the next tick of a daemon timer after it was asked for;
 * requests made between two ticks fold into one run.
 */
public class RefreshLoop {

    public static int counter;
    public static int controlState;
    public static int guardCounter;

    public enum Mode {
        /** The task runs on the Swing thread, through {@link SwingUtilities#invokeLater(Runnable)}. */
        SWING_LATER
    }

    private final Timer timer = new Timer(true);
    private final AtomicBoolean requested = new AtomicBoolean();

    public RefreshLoop(int ticksPerSecond, Runnable task, Mode mode, boolean everyTick) {
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (requested.getAndSet(false) || everyTick) {
                    SwingUtilities.invokeLater(task);
                }
            }
        }, 0, 1000 / ticksPerSecond);
    }

    public void refreshSketch() {
        requested.set(true);
    }

    public void stopTimer() {
        timer.cancel();
    }
}
