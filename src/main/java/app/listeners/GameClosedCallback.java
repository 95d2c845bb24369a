/*
 * Reacts to the no-activity dialog's timeout by removing that dialog and marking the stream as
 * closing. Only when showGoodbye is true does it also tear down the stream, hide the stream view
 * and show the terminate screen with the goodbye text.
 */
package app.listeners;

import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.StreamActivity;
import app.tv.fragments.NoActivityDialogFragment;

public final class GameClosedCallback implements NoActivityDialogFragment.TimeoutListener {

    public final StreamActivity activity;
    public final NoActivityDialogFragment fragment;

    public GameClosedCallback(StreamActivity activity, NoActivityDialogFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public final void onGameClosed(boolean showGoodbye) {
        StreamActivity activity = this.activity;
        // commitAllowingStateLoss lets the removal go ahead even if the activity has already saved
        // its state.
        activity.fragmentManager.beginTransaction().remove(this.fragment).commitAllowingStateLoss();
        activity.closing = true;
        if (showGoodbye) {
            String title = activity.getString(R.string.close_game_title);
            String message = activity.getString(R.string.see_soon);
            activity.cleanup();
            // runOnUiThread runs this immediately when already on the UI thread; otherwise the
            // task is posted and may run after the terminate screen has been requested.
            activity.runOnUiThread(new StreamViewVisibilityTask(activity, 1));
            activity.notifyTerminating();
            activity.showTerminateScreen(title, message, "happy");
        }
    }
}
