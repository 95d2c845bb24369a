package app.crashlytics;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import q2.j_2;

import t3.n0_2;
import t3.o0_2;
import t3.w_2;
import t3.y_2;

public final class CrashlyticsInitTask implements Callable {
    public final y_2 controller;

    public final boolean shouldRun;

    public final a4.c settingsProvider;

    public CrashlyticsInitTask(boolean shouldRun, y_2 controller, a4.c settingsProvider) {
        this.shouldRun = shouldRun;
        this.controller = controller;
        this.settingsProvider = settingsProvider;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        // When shouldRun is false nothing is scheduled, and call() still returns null.
        if (this.shouldRun) {
            y_2 controller = this.controller;
            w_2 task = new w_2(controller, this.settingsProvider);
            ExecutorService executor = o0_2.a;
            j_2 completionSource = new j_2<>();
            n0_2 runnable = new n0_2(task, completionSource);
            // The work goes to controller.j. call() does not wait for it and never returns a
            // result from it.
            controller.j.execute(runnable);
        }
        return null;
    }
}
