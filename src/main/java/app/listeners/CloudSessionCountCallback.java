/*
 * Handles the active-session count. When sessions are already running, the loading view is
 * replaced by a sessions-limit fragment whose listener is a StreamController; otherwise the start
 * screen is shown.
 */
package app.listeners;

import app.api.callbacks.CloudCallback;
import app.tv.fragments.SessionsLimitFragment;
import com.velratra.streaming.UI.tv.CloudActivity;

public final class CloudSessionCountCallback implements CloudCallback.ActiveSessionsListener {

    public final CloudActivity activity;

    public CloudSessionCountCallback(CloudActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showSessionDialog(int count) {
        // Any count above zero shows the limit screen; zero or a negative count goes to the start
        // screen.
        if (count > 0) {
            activity.removeLoadingFragment();

            SessionsLimitFragment fragment = new SessionsLimitFragment();
            fragment.sessionsLimitListener = new StreamController(activity, fragment);

            // A fragment created just above is not added yet, so this check passes here.
            if (!fragment.isAdded()) {
                activity.fragmentManager
                        .beginTransaction()
                        .add(activity.containerId, fragment)
                        .commit();
            }
        } else {
            CloudActivity.showStartScreen(activity);
        }
    }
}
