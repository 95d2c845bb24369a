/*
 * Hides one stream view on the UI thread: kind 0 the GL surface, every other kind the
 * poor-connection icon.
 */
package app.listeners;

import android.view.View;

import com.velratra.streaming.UI.tv.StreamActivity;

public final class StreamViewVisibilityTask implements Runnable {

    public final int kind;
    public final StreamActivity activity;

    public StreamViewVisibilityTask(StreamActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                activity.glView.setVisibility(View.GONE);
                break;
            // Any kind other than 0, such as the 1 used by StreamRestartTask, takes this branch.
            default:
                activity.poorConnectionIcon.setVisibility(View.GONE);
                break;
        }
    }
}
