/*
 * Runnable that makes the poor-connection icon visible and sets its image to the given drawable
 * resource; because it touches views, it must run on the UI thread.
 */
package app.listeners;

import android.view.View;

import com.velratra.streaming.UI.tv.StreamActivity;

public final class ShowImageTask implements Runnable {

    public final StreamActivity activity;
    public final int imageRes;

    public ShowImageTask(StreamActivity activity, int imageRes) {
        this.activity = activity;
        this.imageRes = imageRes;
    }

    @Override
    public final void run() {
        StreamActivity activity = this.activity;
        activity.poorConnectionIcon.setVisibility(View.VISIBLE);
        activity.poorConnectionIcon.setImageResource(this.imageRes);
    }
}
