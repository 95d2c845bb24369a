package app.network;

/** Holds the listener type through which the controller manager reports errors. */
public final class StreamConnection {
    public interface ErrorListener {
        void reportError(String message);
    }
}
