/*
 * Bridges the gateway list callback to a ResourceState: a loaded list goes to its onGateways, and
 * an error goes to its stream callback.
 */
package stream;

import java.util.List;

import app.api.callbacks.GatewayListCallback;
import app.stream.ResourceState;
import com.velratra.streaming.network.api.model.GwAddress;

/**
 * Hands the gateway list of a stream start to its ResourceState.
 */
public final class GatewayListHandler implements GatewayListCallback.GatewayListListener {
    public final ResourceState owner;

    public GatewayListHandler(ResourceState owner) {
        this.owner = owner;
    }

    public void onGatewaysLoaded(List<GwAddress> addresses) {
        // The list is forwarded unchanged, even when it is empty.
        owner.onGateways(addresses);
    }

    public void onGatewayError() {
        owner.streamCallback.onStreamError("empty SG list error from cloud", false);
    }
}
