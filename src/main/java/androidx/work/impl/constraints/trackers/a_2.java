package androidx.work.impl.constraints.trackers;

import android.widget.Toast;

import app.listeners.StreamErrorCallback;

/** Runs one of several posted actions, selected by {@link #g}, on the captured objects. */
public final class a_2 implements Runnable {
    public final int g;
    public final Object h;
    public final Object i;

    public a_2(int g, Object h, Object i) {
        this.g = g;
        this.h = h;
        this.i = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (g) {
            case 1:
                // A controller error is shown and the session goes on.
                Toast.makeText(((StreamErrorCallback) h).activity, (String) i, Toast.LENGTH_LONG).show();
                return;
            default:
        }
    }
}
