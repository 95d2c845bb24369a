package t3;

import android.util.Log;

import java.util.Date;

/**
 * Stand-in for the crash reporter's non-fatal write: with no crash-report service here, the
 * recorded exception goes to the log, with the thread and time captured when it was recorded.
 */
public final class t_2 implements Runnable {
    private final Date time;
    private final Throwable exception;
    private final Thread thread;

    public t_2(v_2 controller, Date time, Throwable exception, Thread thread) {
        this.time = time;
        this.exception = exception;
        this.thread = thread;
    }

    @Override
    public void run() {
        Log.e("FirebaseCrashlytics", "Non-fatal exception on thread " + thread.getName() + " at " + time, exception);
    }
}
