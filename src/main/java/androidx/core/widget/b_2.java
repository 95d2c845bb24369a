package androidx.core.widget;

import app.listeners.ControllerListener;
import com.velratra.streaming.UI.tv.EmailLoginCallback;
import com.velratra.streaming.UI.tv.StreamActivity;

/** Runs one of several posted actions, selected by {@link #g}, on the captured object. */
public final class b_2 implements Runnable {
    public final int g;
    public final Object h;

    public b_2(int g, Object h) {
        this.g = g;
        this.h = h;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (g) {
            // After the e-mail login is saved: on to the browse screen.
            case 5:
                ((EmailLoginCallback) h).activity.onLoggedIn();
                return;
            case 6: {
                // A phone gamepad has paired: the count goes up and the QR screen gives way to
                // the paired notice.
                StreamActivity activity = ((ControllerListener) h).activity;
                activity.updatePadCount();
                activity.removeControllerFragment();
                StreamActivity.showPairedFragment(activity, false);
                return;
            }
            default:
        }
    }
}
