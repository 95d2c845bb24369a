/*
 * Task run on a stream activity's UI thread: kind 0 advances the loading spinner, and every other
 * kind runs init.
 */
package app.listeners;

import util.ExtraKeys;
import app.tv.fragments.SpinnerFragment;
import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.StreamActivity;

public final class StreamLoadTask implements Runnable {

    public final int kind;
    public final StreamActivity activity;

    public StreamLoadTask(StreamActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                activity.init();
                break;
            case 0:
                SpinnerFragment fragment = activity.loadingFragment;
                // The second argument is progressMax + 6 wrapped by twice LOADING_STEPS: with
                // progressMax 4 and a modulus of 20 it is 10, and with 16 it wraps to 2.
                fragment.showProgress(R.string.loading_connect,
                        (fragment.progressMax + 6) % (ExtraKeys.LOADING_STEPS * 2));
                break;
        }
    }
}
