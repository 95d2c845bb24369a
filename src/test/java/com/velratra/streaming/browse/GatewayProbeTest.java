/*
 * Probes two gateways with GatewayProbe: one address where nothing listens on port 1, and one
 * served by BackendStandIn on port 18081. Each result passed to the callback is added to
 * GatewayStore, and sorting those results must leave the answering gateway at index 0 and no entry
 * at index 1.
 */
package com.velratra.streaming.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.velratra.stubs.BackendStandIn;
import com.velratra.streaming.network.api.model.GwAddress;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import gateway.GatewayStore;
import probe.GatewayProbe;

public class GatewayProbeTest {

    /**
     * Builds a GwAddress through Gson, setting only its address field.
     */
    private static GwAddress address(String url) {
        return new Gson().fromJson("{\"address\":\"" + url + "\"}", GwAddress.class);
    }

    @Test
    public void probeRanksTheAnsweringGatewayFirstAndLeavesTheDeadOneOut() throws Exception {
        BackendStandIn gateway = BackendStandIn.start(18081);
        try {
            // The store's static counter and list are reset so results from earlier tests cannot
            // appear here.
            GatewayStore.counter = new AtomicInteger();
            GatewayStore.serverList = null;
            AtomicInteger last = new AtomicInteger(-1);
            new GatewayProbe(Arrays.asList(address("http://127.0.0.1:1"), address("http://127.0.0.1:18081")),
                    (item, finished) -> {
                        GatewayStore.getResults().add(item);
                        last.set(finished);
                    }).probeAll();
            assertEquals(1, last.get());
            Collections.sort(GatewayStore.getResults());
            assertEquals("http://127.0.0.1:18081", GatewayStore.getAddress(0));
            assertNull(GatewayStore.getAddress(1));

        } finally {
            gateway.stop();
        }
    }
}
