/*
 * Dispatches a button click by an action code fixed at construction, with target holding whatever
 * object that action needs. Each case casts target, or a listener stored on it, to the concrete
 * type that action expects. The cases log out through the API, finish the cloud screen with a
 * refresh code, show the stream keyboard, close the stream, open the app's store page, and move
 * the start screen to the FORGOT state. An action/target pair that does not match fails with a
 * ClassCastException at click time.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.config.OptionsHost;
import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.CloudActivity;
import com.velratra.streaming.UI.tv.StartActivity;
import com.velratra.streaming.UI.tv.StreamActivity;
import app.api.ApiClient;
import app.api.callbacks.ActionCallback;
import app.tv.fragments.FiltersFragment;
import app.tv.fragments.FreeTimeFragment;
import app.tv.fragments.LogoutDialogFragment;
import app.tv.fragments.CloseDialogFragment;
import app.tv.login.LoginFragment;
import app.tv.pages.UpdateFragment;

public final class ButtonClickListener implements View.OnClickListener {

    /**
     * Selects the switch case in onClick; codes 0 to 6 are handled, and any other value makes the
     * click a no-op.
     */
    public final int action;
    /**
     * Its runtime type must match what the chosen case casts it to, including the listener fields
     * read from it.
     */
    public final Object target;

    public ButtonClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Object target = this.target;
        switch (action) {
            case 3: {
                // The logout dialog's callback must be the CloudActivity, which serves both as the
                // result listener's activity and as the callback's context.
                CloudActivity activity = (CloudActivity) ((LogoutDialogFragment) target).callback;
                ActionCallback callback = new ActionCallback();
                callback.listener = new CloudUserInfoCallback(activity);
                callback.context = activity;
                // The request is handed off with enqueue, so the click returns at once and the
                // outcome reaches CloudUserInfoCallback rather than this method.
                ApiClient.getInstance().logOut().enqueue(callback);
                break;
            }
            // Cases 2 and 1 differ only in the host fragment and the code passed to
            // finishWithRefresh: 0 here and 1 in case 1.
            case 2: {
                ((CloudActivity) ((FreeTimeFragment) target).freeTimeListener).finishWithRefresh(0);
                break;
            }
            case 0: {
                StreamActivity activity = (StreamActivity) target;
                activity.setKeyboardVisible(true);
                break;
            }
            case 6: {
                CloseButtonCallback callback = (CloseButtonCallback) ((CloseDialogFragment) target).listener;
                // Only connection mode 0 logs this as a normal close; the closing flag and cleanup
                // happen in every mode.
                int mode = OptionsHost.connectionMode;
                StreamActivity activity = callback.activity;
                if (mode == 0) {
                    activity.logger.logError(activity.sessionId, "normal close");
                }
                // closing is set before cleanup so checks made during teardown, such as the
                // start-timeout branch of StreamTimeoutTask, see the stream as closing.
                activity.closing = true;
                activity.cleanup();
                // StreamTimeoutTask with action 2 falls to its default branch and finishes the
                // activity, so finishing comes after cleanup.
                activity.runOnUiThread(new StreamTimeoutTask(activity, 2));
                break;
            }
            case 1: {
                ((CloudActivity) ((FiltersFragment) target).navigator).finishWithRefresh(1);
                break;
            }
            case 4: {
                StartController controller = (StartController) ((UpdateFragment) target).listener;
                StartActivity activity = controller.activity;
                try {
                    // The market: URI for this package is tried first; if no activity can handle
                    // it, the store's web page is tried instead.
                    activity.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException notFound) {
                    // No store app installed, fall back to the web page
                    try {
                        activity.startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    } catch (Exception e) {
                        // Only when both intents fail are the error toast and proceedAfterUpdate
                        // reached; a successful launch leaves the start screen where it is.
                        Toast.makeText(activity, activity.getString(R.string.oops_error), Toast.LENGTH_SHORT).show();
                        activity.proceedAfterUpdate();
                    }
                }
                break;
            }
            case 5: {
                StartActivity activity = ((LoginFragment) target).listener.activity;
                // The current screen is pushed before switching so it can later be restored from
                // backStack.
                activity.backStack.push(activity.screenState);
                activity.showScreen(StartActivity.ScreenState.FORGOT);
                break;
            }
        }
    }
}
