/*
 * Loads active sessions for an ActiveDevicesFragment. A 200 passes the decoded list to the
 * Listener's onSessionsLoaded, and a maintenance 302 goes to maintenanceHandler. Any other status,
 * exception or transport failure makes the fragment's statusView visible. No error text reaches
 * the listener on any path. SessionListListener declares no methods, so listener must be an
 * ActiveDevicesFragment.Listener.
 */
package app.api.callbacks;

import com.velratra.streaming.network.api.model.CommonListResponse;
import com.velratra.streaming.network.api.model.SessionResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.tv.fragments.ActiveDevicesFragment;

import app.api.ActionListener;

public final class SessionListCallback implements Callback<CommonListResponse<SessionResponse>> {
    public ActionListener maintenanceHandler;
    public SessionListListener listener;

    public interface SessionListListener {
    }

    @Override
    public final void onResponse(Call<CommonListResponse<SessionResponse>> call, Response<CommonListResponse<SessionResponse>> response) {
        try {
            // A 200 with a null body throws at getData() and ends in the catch, which shows
            // statusView.
            if (response.raw().code() == 200) {
                ((ActiveDevicesFragment.Listener) listener).onSessionsLoaded(response.body().getData());
            } else if (response.raw().code() == 302) {
                // A 302 that is not a maintenance redirect leaves statusView unchanged.
                if(maintenanceHandler != null && response.raw().header("Location") != null){
                    if (response.raw().header("Location").contains("maintenance")) {
                        maintenanceHandler.onMaintenance();
                    }
                }
            } else {
                // This throws if response.errorBody() is null. The catch then shows statusView in the same
                // way.
                response.errorBody().string().length();
                ((ActiveDevicesFragment.Listener) listener).fragment.statusView.setVisibility(0);
            }
        } catch (Exception e) {
            // Visibility 0 is View.VISIBLE. This is the opposite of the 8 (View.GONE) that
            // DeleteSessionCallback sets after a successful delete.
            e.getLocalizedMessage();
            ((ActiveDevicesFragment.Listener) listener).fragment.statusView.setVisibility(0);
        }
    }

    @Override
    public final void onFailure(Call<CommonListResponse<SessionResponse>> call, Throwable t) {
        // Transport failures show statusView in the same way as error statuses do.
        t.getLocalizedMessage();
        ((ActiveDevicesFragment.Listener) listener).fragment.statusView.setVisibility(0);
    }
}
