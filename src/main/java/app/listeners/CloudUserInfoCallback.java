/*
 * Stores the cloud activity for an action callback listener; the shown class adds nothing beyond
 * holding it.
 */
package app.listeners;

import app.api.callbacks.ActionCallback;
import com.velratra.streaming.UI.tv.CloudActivity;

public final class CloudUserInfoCallback implements ActionCallback.Listener {

    public final CloudActivity activity;

    public CloudUserInfoCallback(CloudActivity activity) {
        this.activity = activity;
    }
}
