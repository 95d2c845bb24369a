/*
 * Binds a MessageCallback message listener to the start activity, which is kept in a public field
 * for code that reaches the activity through the listener.
 */
package app.listeners;

import app.api.callbacks.MessageCallback;
import com.velratra.streaming.UI.tv.StartActivity;

public final class StartActivityListener implements MessageCallback.MessageListener {

    public final StartActivity activity;

    public StartActivityListener(StartActivity activity) {
        this.activity = activity;
    }
}
