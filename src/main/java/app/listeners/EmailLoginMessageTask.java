package app.listeners;

import com.velratra.streaming.UI.tv.EmailLoginCallback;

/** Runs one of several posted actions, selected by {@link #action}, on the two captured objects. */
public final class EmailLoginMessageTask implements Runnable {
    public final int action;
    public final Object target;
    public final Object argument;

    public EmailLoginMessageTask(int action, Object first, Object second) {
        this.action = action;
        this.target = first;
        this.argument = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            // A failed e-mail login: the server's message.
            case 1:
                ((EmailLoginCallback) this.target).activity.showMessage((String) this.argument);
                return;
        }
    }
}
