/*
 * Listener for the sessions-limit fragment, holding both the cloud activity and that fragment;
 * CloudSessionCountCallback creates it when the limit screen is shown.
 */
package app.listeners;

import app.tv.fragments.SessionsLimitFragment;
import com.velratra.streaming.UI.tv.CloudActivity;

public final class StreamController implements SessionsLimitFragment.SessionsLimitListener {

    public final CloudActivity activity;
    public final SessionsLimitFragment fragment;

    public StreamController(CloudActivity activity, SessionsLimitFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }
}
