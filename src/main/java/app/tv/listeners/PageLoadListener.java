package app.tv.listeners;

import app.loader.PageLoader;

/**
 * Keeps the ErrorCallback, through which RefreshRunnable reaches the speed-test fragment, and hands
 * the measured bandwidth to the UI thread.
 */
public final class PageLoadListener implements PageLoader.Listener {
    public final ErrorCallback owner;

    public PageLoadListener(ErrorCallback errorCallback) {
        this.owner = errorCallback;
    }

    @Override
    public void onLoaded(long bitsPerSecond) {
        if (owner.fragment.getActivity() != null) {
            owner.fragment.getActivity().runOnUiThread(new RefreshRunnable(this, bitsPerSecond));
        }
    }

    @Override
    public void onError() {
        if (owner.fragment.getActivity() != null) {
            owner.fragment.getActivity().runOnUiThread(new app.listeners.ErrorOrStatsTask(5, owner));
        }
    }
}
