package androidx.core.widget;

import app.listeners.ControllerListener;
import com.velratra.streaming.UI.tv.StartActivity;

/** Runs one of several posted actions, selected by {@link #g}, on the captured object. */
public final class c implements Runnable {
    public final int g;
    public final Object h;

    public c(int g, Object h) {
        this.g = g;
        this.h = h;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (g) {
            // After the QR login is saved: on to the browse screen.
            case 4:
                ((StartActivity.QrLoginCallback) h).activity.onLoggedIn();
                return;
            case 6:
                // A phone gamepad has left.
                ((ControllerListener) h).activity.updatePadCount();
                return;
            default:
        }
    }
}
