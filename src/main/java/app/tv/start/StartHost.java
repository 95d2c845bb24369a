/*
 * The welcome screen's main panel. StartActivity.showScreen(START) puts it in the container next
 * to fresh Google and QR panels and sets listener to a StartCallback. Each button gets a click
 * listener built with this fragment. StartCallback's two methods push the current screen on the
 * back stack before they open a form.
 */
package app.tv.start;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.StartActivity;

import app.listeners.ClickDispatcher;
import app.listeners.StreamClickListener;

/**
 * Welcome screen: sign in with e-mail (StreamClickListener kind 8) or sign up (ClickDispatcher
 * kind 5).
 */
public class StartHost extends Fragment {
    public StartActivity.StartCallback listener;

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_start_host, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        View email = view.findViewById(R.id.btn_start_email);
        email.setOnClickListener(new StreamClickListener(8, this));
        view.findViewById(R.id.btn_start_sign_up).setOnClickListener(new ClickDispatcher(5, this));
        // The e-mail button takes the focus first, so the remote starts there.
        email.requestFocus();
    }
}
