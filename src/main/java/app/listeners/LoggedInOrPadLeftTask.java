package app.listeners;

import com.velratra.streaming.UI.tv.StartActivity;

/** Runs one of several posted actions, selected by {@link #action}, on the captured object. */
public final class LoggedInOrPadLeftTask implements Runnable {
    public final int action;
    public final Object target;

    public LoggedInOrPadLeftTask(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (action) {
            // After the QR login is saved: on to the browse screen.
            case 4:
                ((StartActivity.QrLoginListener) target).activity.onLoggedIn();
                return;
            case 6:
                // A phone gamepad has left.
                ((ControllerListener) target).activity.updatePadCount();
                return;
            default:
        }
    }
}
