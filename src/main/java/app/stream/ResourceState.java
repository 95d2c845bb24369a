package app.stream;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.api.ApiClient;
import app.api.callbacks.GatewayListCallback;
import app.events.StreamEvents;
import app.listeners.DeferredTask;
import app.listeners.StreamSettingsCallback;
import com.velratra.streaming.UI.tv.StreamActivity;
import com.velratra.streaming.network.api.model.GwAddress;
import gateway.GatewayStore;
import probe.ResourceItem;
import stream.GatewayListHandler;

/**
 * One stream start: loads the gateway list, keeps the priority and other gateways in that order
 * in GatewayStore and connects to them one after the other until the stream starts.
 */
public final class ResourceState {
    public final int streamId;
    public StreamEvents.Listener streamCallback;
    public AtomicBoolean started, finished;
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    public Object gateway;
    public boolean running;
    public final List<String> primaryNames = new ArrayList<>(), secondaryNames = new ArrayList<>();
    public final List<ResourceItem> primaryItems = new ArrayList<>(), secondaryItems = new ArrayList<>();

    public ResourceState(int streamId) {
        this.streamId = streamId;
    }

    public StreamActivity activity() {
        return ((StreamSettingsCallback) streamCallback).activity;
    }

    public void loadGateways() {
        GatewayListCallback callback = new GatewayListCallback();
        callback.listener = new GatewayListHandler(this);
        ApiClient.getInstance().getGwList().enqueue(callback);
    }

    public void onGateways(List<GwAddress> addresses) {
        for (GwAddress address : addresses)
            (Boolean.TRUE.equals(address.getPriority()) ? primaryNames : secondaryNames).add(address.getAddress());
        new DeferredTask(this, 1, true).run();
        new DeferredTask(this, 1, false).run();
        GatewayStore.counter.set(-1);
        setPending(false);
    }

    /** Puts the merged gateways into the store, priority ones first. */
    public void notifyChanged() {
        List<ResourceItem> results = GatewayStore.getResults();
        results.clear();
        results.addAll(primaryItems);
        results.addAll(secondaryItems);
    }

    /** false moves on to the next gateway not tried yet; with none left the start has failed. */
    public void setPending(boolean pending) {
        if (pending || cancelled.get()) return;
        StreamActivity activity = activity();
        if (activity.reserveGateway()) {
            running = true;
            gateway = activity.gatewayUrl;
            activity.gatewayList.add(activity.gatewayUrl);
            activity.connectWebSocket();
        } else if (!activity.sessionEnded) {
            streamCallback.onStreamError("no resources error", true);
        }
    }

    /** The current attempt is over: the stream started, or the gateway turned it down. */
    public void stop() {
        running = false;
        finished.set(true);
    }
}
