/*
 * First step after a game's subscriptions are loaded. With none, the user's info is fetched and
 * CloudUserCallback decides by remaining play time; with at least one, the stream possibility is
 * requested at once and CloudStreamPossibilityCallback handles the answer. Load errors go to the
 * activity's error display.
 */
package app.listeners;

import app.api.ApiClient;
import app.api.callbacks.PossibilityCallback;
import app.api.callbacks.SubscriptionInfoCallback;
import app.api.callbacks.UserCallback;
import com.velratra.streaming.UI.tv.CloudActivity;
import com.velratra.streaming.network.api.model.SubscribeResponse;

import java.util.List;

public final class CloudSubscribeCallback implements SubscriptionInfoCallback.Listener {

    public final CloudActivity activity;
    public final int streamId;

    public CloudSubscribeCallback(CloudActivity activity, int streamId) {
        this.activity = activity;
        this.streamId = streamId;
    }

    @Override
    public void onError(String error) {
        activity.showError(error);
    }

    @Override
    public void onSubscriptionsLoaded(List<SubscribeResponse> response) {
        // Only an empty list falls back to the play-time check; a single subscription of any kind
        // is enough to skip it.
        if (response.size() == 0) {
            // No subscription: decide by the user's remaining play time
            UserCallback userCallback = new UserCallback();
            userCallback.listener = new CloudUserCallback(activity, streamId);
            userCallback.maintenanceHandler = activity;

            ApiClient.getApi().getUserInfo().enqueue(userCallback);
        } else {
            // gameId is recorded before the possibility request, as in the time-left path of
            // CloudUserCallback.
            activity.gameId = streamId;
            PossibilityCallback callback = new PossibilityCallback();
            callback.listener = new CloudStreamPossibilityCallback(activity);
            callback.maintenanceHandler = activity;

            ApiClient.getApi().getStreamPossibility(streamId).enqueue(callback);
        }
    }
}
