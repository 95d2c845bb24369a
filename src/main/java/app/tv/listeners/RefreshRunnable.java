package app.tv.listeners;

import app.model.ResourceItem;
import app.util.ResourceStore;
import com.velratra.streaming.UI.tv.fragments.leanback.SpeedTestFragment;

public final class RefreshRunnable implements Runnable {
    public final PageLoadListener owner;
    public final long page;

    public RefreshRunnable(PageLoadListener pageLoadListener, long j) {
        this.owner = pageLoadListener;
        this.page = j;
    }

    @Override
    public final void run() {
        // ResourceStore must hold at least one item, and only the first item's id is used.
        long itemId = ((ResourceItem) ResourceStore.getItems().get(0)).id;
        // The result is shown before the test-again control, using the fragment reached through
        // PageLoadListener and ErrorCallback.
        SpeedTestFragment.showResult(owner.owner.fragment, itemId, page);
        SpeedTestFragment.showTestAgain(owner.owner.fragment);
    }
}
