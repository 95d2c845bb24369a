/*
 * Inflates the logout confirmation screen and binds its two buttons. Logout goes to a
 * ButtonClickListener with action 3 and cancel to a StreamClickListener with action 2. Both
 * receive this fragment as target, so the logout and cancel behavior lives in those listeners,
 * selected by the number each is given.
 */
package app.tv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.listeners.ButtonClickListener;
import app.listeners.StreamClickListener;
import com.velratra.streaming.R;

public class LogoutDialogFragment extends Fragment {

    public FragmentNavigator callback;
    public LogoutDialogListener listener;

    public interface LogoutDialogListener {
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.tv_fragment_logout_dialog, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Button logoutButton = view.findViewById(R.id.btn_logout);
        logoutButton.setOnClickListener(new ButtonClickListener(3, this));

        Button logoutCancelButton = view.findViewById(R.id.btn_logout_cancel);
        logoutCancelButton.setOnClickListener(new StreamClickListener(2, this));
    }
}
