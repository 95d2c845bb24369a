/*
 * Gathers probe results for GatewayAddressCallback and picks a gateway when the last expected
 * result arrives. Each onResult adds its item to the shared GatewayStore results. The final call
 * sorts them, takes the first address, and then either starts a FileLoadApiClient load for it with
 * a PageLoadListener or, if there is no address, posts an ErrorOrStatsTask to the UI thread.
 */
package app.api.callbacks;

import androidx.fragment.app.Fragment;

import app.tv.listeners.ErrorCallback;
import app.tv.listeners.PageLoadListener;

import gateway.GatewayStore;

import loader.FileLoadApiClient;

import probe.GatewayProbe;
import probe.ResourceItem;

import java.util.Collections;
import app.listeners.ErrorOrStatsTask;

public final class ResultCollector implements GatewayProbe.ResultListener {
    /**
     * This is the number of addresses handed to the probe. GatewayAddressCallback sets it only
     * when that number is above zero.
     */
    public final int expectedCount;
    public final GatewayAddressCallback owner;
    public ResultCollector(GatewayAddressCallback owner, int expectedCount) {
        this.owner = owner;
        this.expectedCount = expectedCount;
    }
    @Override
    public final void onResult(final ResourceItem item, final int finishedCount) {
        GatewayStore.getResults().add(item);
        // This fires when finishedCount plus one equals expectedCount, for example expectedCount 3
        // and finishedCount 2. Any other pair only stores the item.
        if (expectedCount == finishedCount + 1) {
            ErrorCallback errorCallback = (ErrorCallback) owner.listener;
            // Sorting uses ResourceItem's natural order, so the address chosen at index 0 depends
            // on that ordering.
            Collections.sort(GatewayStore.getResults());
            String bestServer = GatewayStore.getAddress(0);
            if (bestServer == null) {// no server answered: show the error screen
                Fragment fragment = errorCallback.fragment;
                // A detached fragment has a null getActivity(), and then no error task is posted.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new ErrorOrStatsTask(5, errorCallback));
                }
                return;
            }
            FileLoadApiClient fileLoadApiClient = new FileLoadApiClient(bestServer);
            fileLoadApiClient.listener = new PageLoadListener(errorCallback);
            fileLoadApiClient.load();
        }
    }
}
