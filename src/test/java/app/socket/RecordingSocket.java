/*
 * A WebSocket that keeps every text it is given, in order, instead of transmitting it. install
 * puts it into StreamSocket's static socket field and marks the connection as connected, so text
 * messages sent through StreamSocket are recorded here. Binary sends return false, and close
 * always reports success.
 */
package app.socket;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.WebSocket;
import okio.ByteString;

/** Connects StreamSocket to a list of the texts it sends. */
public final class RecordingSocket implements WebSocket {
    public final List<String> sent = new ArrayList<>();

    public static RecordingSocket install() {
        RecordingSocket socket = new RecordingSocket();
        StreamSocket.socket = socket;
        StreamSocket.connected = true;
        return socket;
    }

    @Override public Request request() { return null; }
    @Override public long queueSize() { return 0; }
    @Override public boolean send(String text) { return sent.add(text); }
    @Override public boolean send(ByteString bytes) { return false; }
    @Override public boolean close(int code, String reason) { return true; }
    @Override public void cancel() { }
}
