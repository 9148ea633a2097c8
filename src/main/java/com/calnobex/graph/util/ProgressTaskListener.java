/*
 * Reports a long task's progress as done out of total steps.
 */
package com.calnobex.graph.util;

@FunctionalInterface
public interface ProgressTaskListener {

    void progress(int done, int total);
}
