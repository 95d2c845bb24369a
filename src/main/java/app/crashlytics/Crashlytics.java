/*
 * Entry point for recording non-fatal exceptions. getInstance fetches the shared instance from the
 * app's component registry, and recordException passes each exception to the core's controller,
 * whose background worker performs the write, so callers return without waiting.
 */
package app.crashlytics;

import androidx.annotation.NonNull;

import java.util.Date;
import java.util.concurrent.Executors;

import com.velratra.stubs.crashlytics.CrashlyticsApp;
import com.velratra.stubs.crashlytics.CrashlyticsController;
import com.velratra.stubs.crashlytics.CrashlyticsCore;
import com.velratra.stubs.crashlytics.NonFatalWriteTask;

public final class Crashlytics {

    public final CrashlyticsCore core;

    public Crashlytics(@NonNull CrashlyticsCore core) {
        this.core = core;
    }

    @NonNull
    public static Crashlytics getInstance() {
        CrashlyticsApp app = CrashlyticsApp.getInstance();
        app.checkNotDeleted();
        Crashlytics crashlytics = (Crashlytics) app.components.get(Crashlytics.class);
        // A missing registration is raised as a NullPointerException instead of being returned as
        // null, so callers of getInstance never need a null check.
        if (crashlytics == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        return crashlytics;
    }

    public final void recordException(@NonNull Exception exception) {
        CrashlyticsController controller = this.core.controller;
        // The thread and time are captured on the caller's thread before the write is handed to
        // the controller's background worker.
        Thread currentThread = Thread.currentThread();
        Date date = new Date();
        NonFatalWriteTask task = new NonFatalWriteTask(controller, date, exception, currentThread);
        // Executors.callable wraps the task so it can be submitted as a Callable that yields null,
        // and the returned future is not kept.
        controller.backgroundWorker.submit(Executors.callable(task));
    }
}
