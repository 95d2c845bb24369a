package probe;

import com.velratra.streaming.network.api.model.GwAddress;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import gateway.GatewayStore;

/**
 * Measures how long each gateway takes to answer an HTTP request and hands every result to the
 * listener, numbered by GatewayStore.counter.
 */
public final class GatewayProbe {

    public final List<GwAddress> addresses;
    public final ResultListener listener;
    public boolean started;
    public Thread thread;

    public interface ResultListener {
        void onResult(ResourceItem item, int finishedCount);
    }

    public GatewayProbe(List<GwAddress> addresses, ResultListener listener) {
        this.addresses = addresses;
        this.listener = listener;
    }

    /** Probes the addresses in turn; one that does not answer sorts last, with no address. */
    public void probeAll() {
        for (GwAddress address : addresses) {
            ResourceItem item;
            long start = System.nanoTime();
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(address.getAddress()).openConnection();
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                connection.getResponseCode();
                connection.disconnect();
                item = new ResourceItem((System.nanoTime() - start) / 1000000, address.getAddress());
            } catch (IOException e) {
                item = new ResourceItem(Long.MAX_VALUE, null);
            }
            listener.onResult(item, GatewayStore.counter.getAndIncrement());
        }
    }
}
