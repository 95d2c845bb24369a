package app.listeners;

import com.velratra.streaming.UI.tv.SignUpResultCallback;

/** Shows the posted message on the captured activity. */
public final class SignUpMessageTask implements Runnable {
    /**
     * Selects the action: every value shows the message on the activity.
     */
    public final int action;
    public final Object target;
    public final Object argument;

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        Object first = this.target;
        Object second = this.argument;
        switch (action) {
            default:
                ((SignUpResultCallback) first).activity.showMessage((String) second);
                return;
        }
    }

    /**
     * Takes the action first, then the two objects.
     */
    public SignUpMessageTask(int action, Object first, Object second) {
        this.action = action;
        this.target = first;
        this.argument = second;
    }
}
