/*
 * Ends the current stream and shows the terminate screen with the given host, port and token.
 */
package app.listeners;

import com.velratra.streaming.UI.tv.StreamActivity;

public final class StreamRestartTask implements Runnable {

    public final ResourceErrorHandler owner;
    public final String host;
    public final String port;
    public final String token;

    public StreamRestartTask(ResourceErrorHandler owner, String host, String port, String token) {
        this.owner = owner;
        this.host = host;
        this.port = port;
        this.token = token;
    }

    @Override
    public void run() {
        StreamActivity activity = owner.activity;
        // Order: cleanup first, then hiding the poor-connection icon through
        // StreamViewVisibilityTask kind 1, then notifying termination before the terminate screen
        // appears.
        activity.cleanup();
        activity.runOnUiThread(new StreamViewVisibilityTask(activity, 1));
        activity.notifyTerminating();
        activity.showTerminateScreen(host, port, token);
    }
}
