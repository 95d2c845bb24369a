package app.api.callbacks;

import com.velratra.streaming.network.api.model.CommonListResponse;
import com.velratra.streaming.network.api.model.SessionResponse;

import d7.b_2;
import d7.d;
import d7.f0_2;

import app.tv.fragments.ActiveDevicesFragment;

import network.ActionListener;

/**
 * Every failure path shows statusView (visibility 0) instead of passing an error text to the
 * listener.
 */
public final class SessionListCallback implements d<CommonListResponse<SessionResponse>> {
    public ActionListener maintenanceHandler;
    public SessionListListener listener;

    public interface SessionListListener {
    }

    @Override
    public final void a(b_2<CommonListResponse<SessionResponse>> call, f0_2<CommonListResponse<SessionResponse>> response) {
        try {
            if (response.a.j == 200) {
                ((ActiveDevicesFragment.Listener) listener).onSessionsLoaded(response.b.getData());
            } else if (response.a.j == 302) {
                // Both checks must pass before contains is called, so a missing Location value is
                // skipped rather than dereferenced.
                if(maintenanceHandler != null && response.a.l.k("Location") != null){
                    if (response.a.l.k("Location").contains("maintenance")) {
                        maintenanceHandler.onMaintenance();
                    }
                }
            } else {
                // This throws if response.c is null. The catch then shows statusView in the same
                // way.
                response.c.s().length();
                ((ActiveDevicesFragment.Listener) listener).fragment.statusView.setVisibility(0);
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
            ((ActiveDevicesFragment.Listener) listener).fragment.statusView.setVisibility(0);
        }
    }

    @Override
    public final void f(b_2<CommonListResponse<SessionResponse>> call, Throwable t) {
        t.getLocalizedMessage();
        ((ActiveDevicesFragment.Listener) listener).fragment.statusView.setVisibility(0);
    }
}
