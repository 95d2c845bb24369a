/*
 * Reports stream connection errors as a toast, run on the UI thread through ErrorToastTask kind 1.
 */
package app.listeners;

import app.crashlytics.Crashlytics;
import app.network.StreamConnection;
import com.velratra.streaming.UI.tv.StreamActivity;

public final class StreamErrorCallback implements StreamConnection.ErrorListener {

    public final StreamActivity activity;

    public StreamErrorCallback(StreamActivity activity) {
        this.activity = activity;
    }

    public void reportError(String message) {
        try {
            activity.runOnUiThread(new ErrorToastTask(1, this, message));
        } catch (Exception e) {
            // Anything thrown while handing the task to the UI thread is recorded to Crashlytics
            // instead of reaching the caller.
            Crashlytics.getInstance().recordException(e);
        }
    }
}
