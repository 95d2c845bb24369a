package app.events;

/**
 * Events of a stream start that end it with an error screen.
 */
public final class StreamEvents {

    public interface Listener {
        void onStreamError(String message, boolean noResources);
    }
}
