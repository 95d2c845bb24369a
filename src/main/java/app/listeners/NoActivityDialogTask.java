/*
 * Clears the stream screen's overlays and shows a NoActivityDialogFragment in the fragment
 * container. The keyboard and controls menu are closed only when visible, the activity is marked
 * as finishing, and the dialog gets the timeout in milliseconds together with a
 * GameClosedCallback.
 */
package app.listeners;

import android.os.Bundle;

import app.tv.fragments.NoActivityDialogFragment;
import com.velratra.streaming.UI.tv.StreamActivity;

public final class NoActivityDialogTask implements Runnable {

    public final ResourceErrorHandler owner;
    public final long minutes;

    public NoActivityDialogTask(ResourceErrorHandler owner, long minutes) {
        this.owner = owner;
        this.minutes = minutes;
    }

    @Override
    public void run() {
        StreamActivity activity = owner.activity;
        if (activity.keyboardVisible) {
            activity.setKeyboardVisible(false);
        }
        if (activity.menuVisible) {
            activity.setControlsMenuVisible(false);
        }
        activity.finishing = true;
        // Minutes to milliseconds: 5 minutes gives 5 × 1000 × 60 = 300000.
        long timeoutMs = minutes * 1000L * 60;

        Bundle args = new Bundle();
        args.putLong("NoActivityDialogFragmentExtra", timeoutMs);

        NoActivityDialogFragment dialog = new NoActivityDialogFragment();
        dialog.setArguments(args);
        dialog.listener = new GameClosedCallback(activity, dialog);

        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved, where commit would throw IllegalStateException.
        activity.fragmentManager
                .beginTransaction()
                .replace(activity.fragmentContainerId, dialog)
                .commitAllowingStateLoss();
    }
}
