package com.velratra.stubs.crashlytics;

import android.util.Log;

import java.util.Date;

/**
 * Stand-in for the crash reporter's non-fatal write: with no crash-report service here, the
 * recorded exception goes to the log, with the thread and time captured when it was recorded.
 */
public final class NonFatalWriteTask implements Runnable {
    private final Date time;
    private final Throwable exception;
    private final Thread thread;

    public NonFatalWriteTask(CrashlyticsController controller, Date time, Throwable exception, Thread thread) {
        this.time = time;
        this.exception = exception;
        this.thread = thread;
    }

    @Override
    public void run() {
        Log.e("FirebaseCrashlytics", "Non-fatal exception on thread " + thread.getName() + " at " + time, exception);
    }
}
