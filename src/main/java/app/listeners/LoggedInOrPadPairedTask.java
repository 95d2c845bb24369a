package app.listeners;

import com.velratra.streaming.UI.tv.EmailLoginCallback;
import com.velratra.streaming.UI.tv.StreamActivity;

/** Runs one of several posted actions, selected by {@link #action}, on the captured object. */
public final class LoggedInOrPadPairedTask implements Runnable {
    public final int action;
    public final Object target;

    public LoggedInOrPadPairedTask(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (action) {
            // After the e-mail login is saved: on to the browse screen.
            case 5:
                ((EmailLoginCallback) target).activity.onLoggedIn();
                return;
            case 6: {
                // A phone gamepad has paired: the count goes up and the QR screen gives way to
                // the paired notice.
                StreamActivity activity = ((ControllerListener) target).activity;
                activity.updatePadCount();
                activity.removeControllerFragment();
                StreamActivity.showPairedFragment(activity, false);
                return;
            }
            default:
        }
    }
}
