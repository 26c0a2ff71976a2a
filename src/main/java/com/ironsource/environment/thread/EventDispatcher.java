/*
 * One shared single-thread executor that runs submitted events off the caller's thread, in the
 * order they were submitted.
 */
package com.ironsource.environment.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventDispatcher {

    public static final EventDispatcher instance = new EventDispatcher();

    // Runs each event later on one background thread, in order.
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void dispatch(Runnable runnable) {
        executor.execute(runnable);
    }
}
