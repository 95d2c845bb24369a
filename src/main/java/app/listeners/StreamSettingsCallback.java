/*
 * Forwards stream error events to the activity's error display, passing the key and flag through
 * unchanged.
 */
package app.listeners;

import app.events.StreamEvents;
import com.velratra.streaming.UI.tv.StreamActivity;

public final class StreamSettingsCallback implements StreamEvents.Listener {

    public final StreamActivity activity;

    public StreamSettingsCallback(StreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStreamError(String key, boolean value) {
        activity.showError(key, value);
    }
}
