/*
 * Holds the stream activity as both socket progress listener and terminate listener; the shown
 * class only stores it.
 */
package app.listeners;

import app.socket.StreamSocket;
import com.velratra.streaming.UI.tv.StreamActivity;
import app.tv.fragments.TerminateFragment;

public final class StreamActivityHolder
        implements StreamSocket.ProgressListener, TerminateFragment.TerminateListener {

    public final StreamActivity activity;

    public StreamActivityHolder(StreamActivity activity) {
        this.activity = activity;
    }
}
