package gateway;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import probe.ResourceItem;

/**
 * Results of the current gateway probe round: {@link #counter} numbers the finished probes and
 * {@link #serverList} holds their items, best first once sorted.
 */
public final class GatewayStore {

    public static AtomicInteger counter = new AtomicInteger();
    public static List<ResourceItem> serverList;

    private GatewayStore() {
    }

    public static synchronized List<ResourceItem> getResults() {
        if (serverList == null) {
            serverList = Collections.synchronizedList(new ArrayList<>());
        }
        return serverList;
    }

    /** The address of the i-th result, or null when there is none or that gateway did not answer. */
    public static String getAddress(int i) {
        List<ResourceItem> results = getResults();
        return i < results.size() ? results.get(i).name : null;
    }
}
