package app.listeners;

import android.widget.Toast;

/** Runs one of several posted actions, selected by {@link #action}, on the captured objects. */
public final class ErrorToastTask implements Runnable {
    public final int action;
    public final Object target;
    public final Object argument;

    public ErrorToastTask(int action, Object first, Object second) {
        this.action = action;
        this.target = first;
        this.argument = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (action) {
            case 1:
                // A controller error is shown and the session goes on.
                Toast.makeText(((StreamErrorCallback) target).activity, (String) argument, Toast.LENGTH_LONG).show();
                return;
            default:
        }
    }
}
