package stream;

import app.api.callbacks.StreamUrlCallback;
import app.stream.ResourceState;
import com.velratra.streaming.UI.tv.StreamActivity;

/**
 * Takes the query part of the stream URL, which the gateway expects on its websocket URL and
 * which names the session, and goes on to the gateway list.
 */
public final class StreamUrlHandler implements StreamUrlCallback.StreamUrlListener {
    public final ResourceState owner;

    public StreamUrlHandler(ResourceState owner) {
        this.owner = owner;
    }

    public void onStreamUrl(String query) {
        StreamActivity activity = owner.activity();
        activity.queryParams = query;
        for (String part : query.split("&"))
            if (part.startsWith("session=")) activity.sessionId = part.substring(8);
        owner.started.set(true);
        owner.loadGateways();
    }
}
