/*
 * Pairs the stream activity with its close dialog so that ButtonClickListener's close action can
 * reach the activity through the dialog's listener.
 */
package app.listeners;

import com.velratra.streaming.UI.tv.StreamActivity;
import app.tv.fragments.CloseDialogFragment;

public final class CloseButtonCallback implements CloseDialogFragment.CloseListener {

    public final StreamActivity activity;
    public final CloseDialogFragment dialog;

    public CloseButtonCallback(StreamActivity activity, CloseDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
