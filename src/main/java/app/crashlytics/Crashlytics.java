package app.crashlytics;

import androidx.annotation.NonNull;

import java.util.Date;

import t3.f_2;
import t3.g;
import t3.t_2;
import t3.v_2;
import t3.y_2;

public final class Crashlytics {

    public final y_2 controller;

    public Crashlytics(@NonNull y_2 controller) {
        this.controller = controller;
    }

    @NonNull
    public static Crashlytics getInstance() {
        i3.c app = i3.c.b();
        app.a();
        Crashlytics firebaseCrashlytics = (Crashlytics) app.d_4.a(Crashlytics.class);
        if (firebaseCrashlytics == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        return firebaseCrashlytics;
    }

    public final void recordException(@NonNull Exception exc) {
        v_2 recorder = this.controller.f;
        // The thread and time are captured on the caller's thread before the write is handed to
        // the recorder's worker.
        Thread currentThread = Thread.currentThread();
        Date date = new Date();
        t_2 task = new t_2(recorder, date, exc, currentThread);
        f_2 worker = recorder.d_4;
        worker.a(new g(task));
    }
}
