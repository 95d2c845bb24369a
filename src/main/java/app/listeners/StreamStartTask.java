/*
 * Task run on a stream activity's UI thread: kind 0 runs updatePadCount, and every other kind
 * creates the stats heartbeat when none exists.
 */
package app.listeners;

import app.config.OptionsHost;
import com.velratra.streaming.UI.tv.StreamActivity;

public final class StreamStartTask implements Runnable {

    public final int kind;
    public final StreamActivity activity;

    public StreamStartTask(StreamActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                // The null check keeps one heartbeat per activity; CloudFragmentListener nulls it
                // beforehand so that a new one, with PlayerCallbacks and MaintenanceHandler kind
                // 2, is built.
                if (activity.heartbeat == null) {
                    activity.heartbeat = new OptionsHost(activity);
                    activity.heartbeat.listener = new PlayerCallbacks(2, activity);
                    activity.heartbeat.binding = new MaintenanceHandler(2, activity);
                }
                break;
            case 0:
                activity.updatePadCount();
                break;
        }
    }
}
