/*
 * Runnable that finishes the given stream activity; the action code is stored, but both branches
 * call finish(), so every value has the same effect.
 */
package app.listeners;

import android.app.Activity;

import com.velratra.streaming.UI.tv.StreamActivity;

public final class FinishActivityTask implements Runnable {

    public final int action;
    public final StreamActivity activity;

    public FinishActivityTask(StreamActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int action = this.action;
        // The activity is held as a plain Activity because only finish() is called on it.
        Activity activity = this.activity;
        switch (action) {
            case 1: {
                activity.finish();
                break;
            }
            default: {
                activity.finish();
                break;
            }
        }
    }
}
