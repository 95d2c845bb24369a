package app.loader;

/**
 * Result of a bandwidth download (FileLoadApiClient).
 */
public final class PageLoader {

    private PageLoader() {
    }

    public interface Listener {
        void onLoaded(long bitsPerSecond);

        void onError();
    }
}
