/*
 * Stops the stream on a screen-off broadcast by logging the reason for the session, marking the
 * activity as closing, cleaning it up and finishing it.
 */
package listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velratra.streaming.UI.tv.StreamActivity;

/**
 * Ends the session when the screen goes off, as the exit dialog's End does.
 */
public final class ScreenOffReceiver extends BroadcastReceiver {
    public final StreamActivity activity;

    public ScreenOffReceiver(StreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every other broadcast action is ignored.
        if (!Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) return;
        activity.logger.logError(activity.sessionId, "screen off");
        activity.closing = true;
        activity.cleanup();
        activity.finish();
    }
}
