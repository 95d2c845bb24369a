package com.velratra.stubs.crashlytics;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the crash reporter's background worker: one daemon thread that runs the submitted
 * work in order, off the caller's thread.
 */
public final class BackgroundWorker {
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Crashlytics Exception Handler");
        thread.setDaemon(true);
        return thread;
    });

    public <T> Future<T> submit(Callable<T> task) {
        return executor.submit(task);
    }
}
