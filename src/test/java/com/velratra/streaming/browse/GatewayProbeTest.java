package com.velratra.streaming.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.velratra.stubs.BackendStandIn;
import com.velratra.streaming.network.api.model.GwAddress;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import app.loader.PageLoader;
import gateway.GatewayStore;
import loader.FileLoadApiClient;
import probe.GatewayProbe;

public class GatewayProbeTest {

    private static GwAddress address(String url) {
        return new Gson().fromJson("{\"address\":\"" + url + "\"}", GwAddress.class);
    }

    @Test
    public void probeRanksAnsweringGatewayFirstAndMeasuresItsDownload() throws Exception {
        BackendStandIn gateway = BackendStandIn.start(18081);
        try {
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

            AtomicLong bandwidth = new AtomicLong(-1);
            FileLoadApiClient client = new FileLoadApiClient(GatewayStore.getAddress(0));
            client.listener = new PageLoader.Listener() {
                @Override
                public void onLoaded(long bitsPerSecond) {
                    bandwidth.set(bitsPerSecond);
                }

                @Override
                public void onError() {
                }
            };
            client.load();
            assertTrue(bandwidth.get() > 0);
        } finally {
            gateway.stop();
        }
    }
}
