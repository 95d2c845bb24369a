/*
 * Maps the server's stream-possibility code to the next step of launching a cloud game: the start
 * screen, a saving screen, a generic error, a check of active sessions, or starting the stream.
 * Code 1 chains another request whose answer reaches CloudSessionCountCallback.
 */
package app.listeners;

import app.api.ApiClient;
import app.api.callbacks.CloudCallback;
import app.api.callbacks.PossibilityCallback;
import app.tv.fragments.SavingFragment;
import com.velratra.streaming.UI.tv.CloudActivity;

public final class CloudStreamPossibilityCallback implements PossibilityCallback.PossibilityListener {

    public final CloudActivity activity;

    public CloudStreamPossibilityCallback(CloudActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleStreamChoice(int choice) {
        // Codes: 3 start screen, 2 saving fragment, 0 generic error, 1 count active sessions
        // first. Any other value, such as 4 or -1, starts the stream directly.
        switch (choice) {
            case 3:
                CloudActivity.showStartScreen(activity);
                break;
            case 2:
                activity.removeLoadingFragment();
                SavingFragment fragment = new SavingFragment();
                // ActionCallbacks kind 0 gets both the activity and this saving fragment.
                fragment.host = new ActionCallbacks(0, activity, fragment);

                if (!fragment.isAdded()) {
                    activity.fragmentManager
                            .beginTransaction()
                            .add(activity.containerId, fragment)
                            .commit();
                }
                break;
            case 0:
                activity.removeLoadingFragment();
                activity.showError("{error_code:1,error_message:'Oops… something went wrong!'}");
                break;
            case 1:
                CloudCallback callback = new CloudCallback();
                callback.listener = new CloudSessionCountCallback(activity);
                // The activity receives maintenance notices for the session-count request.
                callback.maintenanceHandler = activity;
                ApiClient.getApi().getActiveSessionsCount().enqueue(callback);
                break;
            default:
                activity.startStream();
                break;
        }
    }
}
