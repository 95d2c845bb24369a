package app.api.callbacks;

import com.velratra.streaming.network.api.model.CommonListResponse;
import com.velratra.streaming.network.api.model.GwAddress;

import d7.b_2;
import d7.d;
import d7.f0_2;

import app.tv.listeners.ErrorCallback;

import gateway.GatewayStore;

import network.ActionListener;

import probe.GatewayProbe;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Takes the returned addresses and probes them all on a background thread. ResultCollector then
 * acts once every result is in.
 */
public final class GatewayAddressCallback implements d<CommonListResponse<GwAddress>> {
    public ActionListener maintenanceHandler;
    public GatewayAddressListener listener;

    public interface GatewayAddressListener {

    }

    @Override
    public final void a(b_2<CommonListResponse<GwAddress>> call, f0_2<CommonListResponse<GwAddress>> response) {
        try {

            if (response.a.j == 200) {
                // The counter is replaced and serverList is cleared so that entries from an
                // earlier round are not mixed into this one.
                GatewayStore.counter = new AtomicInteger();
                GatewayStore.counter.set(0);
                if(GatewayStore.serverList != null){
                    GatewayStore.serverList.clear();
                    GatewayStore.serverList = null;
                }
                if (response.b != null) {
                    List<GwAddress> addresses = response.b.getData();
                    int serversCount = 0;
                    // A null data list throws here, and the catch reports it as the generic error.
                    if(!addresses.isEmpty()) {
                        serversCount = addresses.size();
                    }
                    // With no addresses there is nothing to probe, so the error is reported at
                    // once.
                    if (serversCount > 0) {
                        GatewayProbe loadUrlTasks = new GatewayProbe(
                                addresses, new ResultCollector(this, serversCount)
                        );
                        // start probing on a background thread only once
                        if (!loadUrlTasks.started) {
                            // The flag is set before the thread starts, so a second start on the
                            // same probe is skipped.
                            loadUrlTasks.started = true;
                            (loadUrlTasks.thread = new Thread(new androidx.core.widget.a_2(5, loadUrlTasks))).start();
                        }
                    } else {
                        ((ErrorCallback) listener).onError("{error_code:1,error_message:'Oops… something went wrong!'}");
                    }
                } else {
                    ((ErrorCallback) listener).onError("{error_code:1,error_message:'Oops… something went wrong!'}");
                }

            } else if (response.a.j == 302) {
                if(maintenanceHandler != null && response.a.l.k("Location") != null){
                    if (response.a.l.k("Location").contains("maintenance")) {
                        maintenanceHandler.onMaintenance();
                    }
                }
            } else {
                // This default covers a null response.c, which the other callbacks read directly.
                String error = "{error_code:1,error_message:'Oops… something went wrong!'}";
                if(response.c != null) {
                    error = response.c.s();
                    if (error.length() <= 0) {
                        error = "{error_code:1,error_message:'Oops… something went wrong!'}";
                    }
                }
                ((ErrorCallback) listener).onError(error);
            }
        } catch (Exception e) {
            ((ErrorCallback) listener).onError("{error_code:1,error_message:'Oops… something went wrong!'}");
        }
    }

    @Override
    public final void f(b_2<CommonListResponse<GwAddress>> call, Throwable t) {
        // error_code 2 sets failures that reach f() apart from the code 1 used inside a().
        String error = "{error_code:2,error_message:'"+t.getLocalizedMessage()+"'}";
        ((ErrorCallback) listener).onError(error);
    }
}
