package androidx.room;

import app.listeners.StartActivityListener;
import app.listeners.TokenRefreshCallback;

/** Runs one of several posted actions, selected by {@link #g}, on the two captured objects. */
public final class i_2 implements Runnable {
    /**
     * Selects the action: 1 to 5 pick a case, and any other value does nothing.
     */
    public final int g;
    /**
     * Holds the first constructor argument, while h holds the second. This is the reverse of the
     * field order used elsewhere.
     */
    public final Object i;
    public final Object h;

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.g;
        Object first = this.i;
        Object second = this.h;
        switch (action) {
            case 1:
                ((TokenRefreshCallback) first).activity.showMessage((String) second);
                return;
            case 2:
                ((StartActivityListener) first).activity.showMessage((String) second);
                return;
        }
    }

    /**
     * Takes the action first; the first object goes to i and the second to h.
     */
    public i_2(int action, Object first, Object second) {
        this.g = action;
        this.i = first;
        this.h = second;
    }
}
