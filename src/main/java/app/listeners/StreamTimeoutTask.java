/*
 * Runnable whose action code picks one of three outcomes on the stream activity: 0 reports a
 * start-streaming timeout, 1 fires the timer-expired handler, and any other value finishes the
 * activity.
 */
package app.listeners;

import com.velratra.streaming.UI.tv.StreamActivity;
import app.config.OptionsHost;

public final class StreamTimeoutTask implements Runnable {

    public final int action;
    public final StreamActivity activity;

    public StreamTimeoutTask(StreamActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int action = this.action;
        StreamActivity activity = this.activity;
        switch (action) {
            case 0: {
                // The timeout error is shown only in connection mode 0, and only while the stream
                // is not already closing.
                if (OptionsHost.connectionMode == 0) {
                    if (!activity.closing) {
                        activity.showError("start streaming timeout error", false);
                    }
                }
                break;
            }
            case 1: {
                // timerCancelled stops a task that was queued before cancellation from still
                // firing.
                if (!activity.timerCancelled) {
                    activity.onTimerExpired();
                }
                break;
            }
            default: {
                activity.finish();
                break;
            }
        }
    }
}
