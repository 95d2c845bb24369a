package androidx.room;

import com.velratra.streaming.UI.tv.SignUpResultCallback;

/** Shows the posted message on the captured activity. */
public final class g implements Runnable {
    /**
     * Selects the action: every value shows the message on the activity.
     */
    public final int g;
    public final Object h;
    public final Object i;

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.g;
        Object first = this.h;
        Object second = this.i;
        switch (action) {
            default:
                ((SignUpResultCallback) first).activity.showMessage((String) second);
                return;
        }
    }

    /**
     * Takes the action first, then the two objects.
     */
    public g(int action, Object first, Object second) {
        this.g = action;
        this.h = first;
        this.i = second;
    }
}
