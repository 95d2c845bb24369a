package app.listeners;

import app.listeners.ControllerListener;
import com.velratra.streaming.UI.tv.StartActivity;

/** Runs one of several posted actions, selected by {@link #action}, on the captured object. */
public final class LoggedInOrPadLeftTask implements Runnable {
    public final int action;
    public final Object h;

    public LoggedInOrPadLeftTask(int action, Object target) {
        this.action = action;
        this.h = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (action) {
            // After the QR login is saved: on to the browse screen.
            case 4:
                ((StartActivity.QrLoginListener) h).activity.onLoggedIn();
                return;
            case 6:
                // A phone gamepad has left.
                ((ControllerListener) h).activity.updatePadCount();
                return;
            default:
        }
    }
}
