/*
 * Reacts to server stream settings by sizing the cursor layout to the activity's full screen width
 * and height and starting a gateway client for the activity's gateway URL.
 */
package app.listeners;

import android.view.ViewGroup;

import app.gateway.GatewayClient;
import app.socket.StreamSocket;
import com.velratra.streaming.UI.tv.StreamActivity;
import com.velratra.streaming.network.api.model.ServerStreamSettings;

public final class StreamSettingsUpdateCallback implements StreamSocket.StreamSettingsListener {

    public final StreamActivity activity;

    public StreamSettingsUpdateCallback(StreamActivity activity) {
        this.activity = activity;
    }

    public void applyServerSettings(ServerStreamSettings settings) {
        settings.getWidth();
        settings.getHeight();
        StreamActivity activity = this.activity;

        // The params object is changed here off the view update path and handed to UiUpdateTask
        // kind 4, which runs on the UI thread.
        ViewGroup.LayoutParams layoutParams = activity.cursorLayout.getLayoutParams();
        layoutParams.width = activity.screenWidth;
        layoutParams.height = activity.screenHeight;

        activity.runOnUiThread(new UiUpdateTask(4, this, layoutParams));
        new GatewayClient(activity.gatewayUrl).start();
    }
}
