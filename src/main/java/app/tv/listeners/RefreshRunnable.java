package app.tv.listeners;

import gateway.GatewayStore;
import probe.ResourceItem;
import com.velratra.streaming.UI.tv.fragments.leanback.SpeedTestFragment;

public final class RefreshRunnable implements Runnable {
    public final PageLoadListener owner;
    public final long page;

    public RefreshRunnable(PageLoadListener pageLoadListener, long page) {
        this.owner = pageLoadListener;
        this.page = page;
    }

    @Override
    public final void run() {
        // GatewayStore must hold at least one item, and only the first item's id is used.
        long itemId = ((ResourceItem) GatewayStore.getResults().get(0)).id;
        // The result is shown before the test-again control, using the fragment reached through
        // PageLoadListener and ErrorCallback.
        SpeedTestFragment.showResult(owner.owner.fragment, itemId, page);
        SpeedTestFragment.showTestAgain(owner.owner.fragment);
    }
}
