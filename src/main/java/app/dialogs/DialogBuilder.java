/*
 * Shows a session-expired alert in which retry forwards to the optional listener and cancel only
 * closes the dialog.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import com.velratra.streaming.R;

/**
 * The dialog shown on HTTP 401: its retry button calls listener.onConfirm() to send the failed
 * request again.
 */
public final class DialogBuilder {
    public final Context context;
    public DialogListener listener;

    public interface DialogListener {
        void onConfirm();
    }

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.session_expired)
                .setPositiveButton(R.string.retry, (dialog, which) -> {
                    // The listener is read when retry is pressed, so it may be set after show().
                    // With none set, retry only closes the dialog.
                    if (listener != null) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
