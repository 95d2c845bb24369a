/*
 * Decides from the user's remaining play time whether to ask the server if a stream is possible or
 * to show the subscription screen. It is the no-subscription branch of CloudSubscribeCallback and
 * leads to the same possibility request as the subscribed branch.
 */
package app.listeners;

import app.api.ApiClient;
import app.api.callbacks.PossibilityCallback;
import app.api.callbacks.UserCallback;
import com.velratra.streaming.UI.tv.CloudActivity;
import com.velratra.streaming.network.api.model.User;

public final class CloudUserCallback implements UserCallback.UserListener {

    public final CloudActivity activity;
    public final int streamId;

    public CloudUserCallback(CloudActivity activity, int streamId) {
        this.activity = activity;
        this.streamId = streamId;
    }

    @Override
    public void onError(String message) {
        activity.showError(message);
    }

    @Override
    public void onUserLoaded(User user) {
        String timeLeft = user.getTimeLeft();
        boolean hasTime = false;
        try {
            // time left is "hours:minutes:seconds"
            String[] parts = timeLeft.split(":");
            // Any nonzero field counts as time left: "00:05:00" passes, "0:0:0" does not. A null
            // value, fewer than three parts or a non-number throws and leaves hasTime false.
            if (Integer.parseInt(parts[0]) != 0 || Integer.parseInt(parts[1]) != 0
                    || Integer.parseInt(parts[2]) != 0) {
                hasTime = true;
            }
        } catch (Exception e) {
            // a missing or malformed value counts as no time left
        }

        // gameId is set first, then the answer goes to CloudStreamPossibilityCallback with the
        // activity handling maintenance.
        if (hasTime) {
            activity.gameId = streamId;
            PossibilityCallback callback = new PossibilityCallback();
            callback.listener = new CloudStreamPossibilityCallback(activity);
            callback.maintenanceHandler = activity;

            ApiClient.getApi().getStreamPossibility(streamId).enqueue(callback);
        } else {
            activity.showSubscribeInfoFragment();
        }
    }
}
