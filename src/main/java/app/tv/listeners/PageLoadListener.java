package app.tv.listeners;

import app.loader.PageLoader;

/**
 * Only keeps the ErrorCallback, through which RefreshRunnable reaches the speed-test fragment.
 */
public final class PageLoadListener implements PageLoader.Listener {
    public final ErrorCallback owner;

    public PageLoadListener(ErrorCallback errorCallback) {
        this.owner = errorCallback;
    }
}
