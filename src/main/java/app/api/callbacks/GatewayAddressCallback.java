/*
 * Takes the list of gateway addresses from a 200 response and resets the shared GatewayStore
 * state. It then starts a GatewayProbe on a new thread, with a ResultCollector that expects one
 * result per address. From that point the collector, not this class, picks the server and
 * continues. An empty or missing list, a non-maintenance error or an exception is reported to
 * listener.onError, and a maintenance 302 goes to maintenanceHandler. listener must be an
 * ErrorCallback, because ResultCollector casts it to one.
 */
package app.api.callbacks;

import com.velratra.streaming.network.api.model.CommonListResponse;
import com.velratra.streaming.network.api.model.GwAddress;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.tv.listeners.ErrorCallback;

import gateway.GatewayStore;

import app.api.ActionListener;

import probe.GatewayProbe;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import app.listeners.GatewayProbeTask;

public final class GatewayAddressCallback implements Callback<CommonListResponse<GwAddress>> {
    public ActionListener maintenanceHandler;
    public GatewayAddressListener listener;

    public interface GatewayAddressListener {
        void onError(String error);
    }

    @Override
    public final void onResponse(Call<CommonListResponse<GwAddress>> call, Response<CommonListResponse<GwAddress>> response) {
        try {

            if (response.raw().code() == 200) {
                // GatewayStore's counter and server list are static and shared. Each successful
                // response therefore starts them fresh before a new probe run.
                GatewayStore.counter = new AtomicInteger();
                GatewayStore.counter.set(0);
                if(GatewayStore.serverList != null){
                    GatewayStore.serverList.clear();
                    GatewayStore.serverList = null;
                }
                if (response.body() != null) {
                    // If getData() returns null, the isEmpty() call below throws and the catch
                    // reports the generic error.
                    List<GwAddress> addresses = response.body().getData();
                    int serversCount = 0;
                    if(!addresses.isEmpty()) {
                        serversCount = addresses.size();
                    }
                    // The count becomes ResultCollector.expectedCount. For example, three
                    // addresses give expectedCount 3, so the collector acts when a result arrives
                    // with finishedCount 2.
                    if (serversCount > 0) {
                        GatewayProbe probe = new GatewayProbe(
                                addresses, new ResultCollector(this, serversCount)
                        );
                        // start probing on a background thread only once
                        if (!probe.started) {
                            // started is set before the thread exists. The new thread is kept in
                            // probe.thread, so the probe holds a reference to the thread running
                            // it.
                            probe.started = true;
                            (probe.thread = new Thread(new GatewayProbeTask(5, probe))).start();
                        }
                    } else {
                        // Reached when the 200 carries an empty address list.
                        listener.onError("{error_code:1,error_message:'Oops… something went wrong!'}");
                    }
                } else {
                    // Reached when the 200 has no body at all.
                    listener.onError("{error_code:1,error_message:'Oops… something went wrong!'}");
                }

            } else if (response.raw().code() == 302) {
                if(maintenanceHandler != null && response.raw().header("Location") != null){
                    if (response.raw().header("Location").contains("maintenance")) {
                        maintenanceHandler.onMaintenance();
                    }
                }
            } else {
                // This default covers a null response.errorBody(), which the other callbacks read directly.
                String error = "{error_code:1,error_message:'Oops… something went wrong!'}";
                if(response.errorBody() != null) {
                    error = response.errorBody().string();
                    if (error.length() <= 0) {
                        error = "{error_code:1,error_message:'Oops… something went wrong!'}";
                    }
                }
                listener.onError(error);
            }
        } catch (Exception e) {
            listener.onError("{error_code:1,error_message:'Oops… something went wrong!'}");
        }
    }

    @Override
    public final void onFailure(Call<CommonListResponse<GwAddress>> call, Throwable t) {
        // error_code 2 sets failures that reach onFailure() apart from the code 1 used inside onResponse().
        String error = "{error_code:2,error_message:'"+t.getLocalizedMessage()+"'}";
        // Throwable.getLocalizedMessage() can be null, which yields error_message:'null' in the
        // text.
        listener.onError(error);
    }
}
