/*
 * Shows the current login session and a list of the account's other active sessions. onViewCreated
 * hides the other-devices section and enqueues getActiveSessions with a SessionListCallback. Its
 * Listener fills the views once the list arrives. The close-all button uses this package's
 * ClickDispatcher with id 0, which deletes every session and sends failures to
 * DeleteAllSessionsCallback. That callback's toast uses the context kept in onAttach.
 */
package app.tv.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ActionListener;
import app.api.ApiClient;
import app.api.callbacks.SessionListCallback;
import app.ui.list.SessionAdapter;
import com.velratra.streaming.R;
import com.velratra.streaming.network.api.model.SessionResponse;

import java.util.ArrayList;
import java.util.List;

public class ActiveDevicesFragment extends Fragment {
    public ActionListener sessionRepo;
    public FragmentNavigator sessionsFetcher;
    public LinearLayout otherDevicesLayout;
    /** The other-devices section: shown when the list fails to load, hidden once all are closed. */
    public LinearLayout statusView;
    public static final int DEFAULT_VALUE = 0;
    public Context context;

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_fragment_active_devices, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ImageButton backButton = view.findViewById(R.id.ib_devices_back);
        backButton.setOnClickListener(new app.listeners.ClickDispatcher(1, this));
        backButton.requestFocus();

        TextView sessionName = view.findViewById(R.id.tv_current_session_name);
        TextView sessionIp = view.findViewById(R.id.tv_current_session_ip);
        TextView sessionTime = view.findViewById(R.id.tv_current_session_time);
        RecyclerView recyclerView = view.findViewById(R.id.rv_sessions);

        otherDevicesLayout = view.findViewById(R.id.ll_other_devices);
        // Both fields point at the same layout, so changing the visibility of one changes the
        // other.
        statusView = otherDevicesLayout;
        // Stays hidden until a list arrives; the listener shows it, then hides it again when there
        // is only one session.
        otherDevicesLayout.setVisibility(View.GONE);
        SessionListCallback sessionListObserver = new SessionListCallback();
        sessionListObserver.listener = new Listener() {
            public final void onSessionsLoaded(List<SessionResponse> sessions) {
                otherDevicesLayout.setVisibility(View.VISIBLE);
                // Defaults to the first entry in case no entry is flagged current. An empty list
                // throws IndexOutOfBoundsException here.
                SessionResponse curSession = sessions.get(0);
                // Sized one less than the list, which by now has at least one entry.
                ArrayList<SessionResponse> others = new ArrayList<>(sessions.size() - 1);
                // If several entries are flagged current, the last one wins and none of them go
                // into others. With [A, B(current), C], the current session is B and the others
                // are [A, C]. With no flag at all, A is shown as current and also stays in others.
                for (int i = 0; i < sessions.size(); i++) {
                    if (sessions.get(i).isCurrentSession()) {
                        curSession = sessions.get(i);
                    } else {
                        others.add(sessions.get(i));
                    }
                }
                // A null device or platform prints as "Unknown"; device "TV" with a null platform
                // gives "TV Unknown".
                final String deviceText = String
                        .format(
                                "%s %s",
                                curSession.getDevice() != null ? curSession.getDevice() : "Unknown",
                                curSession.getPlatform() != null ? curSession.getPlatform() : "Unknown"
                        );
                sessionName.setText(deviceText);
                final String ipText = String
                        .format(
                                "%s - %s %s,",
                                curSession.getIp(),
                                curSession.getCity(),
                                curSession.getCountry()
                        );
                sessionIp.setText(ipText);
                sessionTime.setText(curSession.getCreatedAt());
                // The test uses the full list size, not the size of others.
                if (sessions.size() > 1) {
                    SessionAdapter adapter = new SessionAdapter(others);
                    recyclerView.setAdapter(adapter);
                } else {
                    otherDevicesLayout.setVisibility(View.GONE);
                }
            }
        };
        ApiClient.getInstance().getActiveSessions().enqueue(sessionListObserver);
        sessionListObserver.maintenanceHandler = new app.listeners.MaintenanceHandler(3, this);
        Button closeAllButton = view.findViewById(R.id.btn_close_all);
        closeAllButton.setOnClickListener(new ClickDispatcher(0, this));
    }

    /** Receives the session list; the callbacks reach the fragment through {@code fragment}. */
    public abstract class Listener implements SessionListCallback.SessionListListener {
        public final ActiveDevicesFragment fragment = ActiveDevicesFragment.this;

        public abstract void onSessionsLoaded(List<SessionResponse> sessions);
    }
}
