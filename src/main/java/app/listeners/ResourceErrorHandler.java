/*
 * Handles resource errors reported by the stream socket. Each error is recorded first, and once
 * the activity reports too many errors, control passes to onTooManyErrors. Otherwise, in
 * connection mode 0, a running start request is stopped and an error task is queued. If that case
 * does not apply, a restart task is queued once, guarded by errorShown.
 */
package app.listeners;

import com.velratra.streaming.UI.tv.StreamActivity;
import app.config.OptionsHost;
import app.socket.StreamSocket;
import app.stream.ResourceState;

public final class ResourceErrorHandler implements StreamSocket.MessageHandler {

    public final StreamActivity activity;

    public ResourceErrorHandler(StreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResourceError(String description, String resourceType, String token, String raw) {
        StreamActivity activity = this.activity;
        activity.errorEvents.add(activity.createErrorEvent());
        // The event is added before the check, so the current error counts toward the limit.
        if (activity.hasTooManyErrors()) {
            activity.onTooManyErrors();
        } else {
            int mode = OptionsHost.connectionMode;
            if (mode == 0) {
                ResourceState state = activity.startRequest;
                if (state != null && state.running) {
                    state.stop();
                    activity.runOnUiThread(new ErrorOrStatsTask(4, this));
                    return;
                }
            }
            // errorShown makes later errors skip the restart task until it is reset elsewhere.
            if (!activity.errorShown) {
                activity.errorShown = true;
                // Outside mode 0, an error is logged only when raw equals "switch", compared
                // without case.
                if (mode == 0 || raw.equalsIgnoreCase("switch")) {
                    activity.logger.logError(activity.sessionId, "no resources error " + raw);
                }
                activity.runOnUiThread(new StreamRestartTask(this, description, resourceType, token));
            }
        }
    }
}
