/*
 * A maintenance screen with a single button, which StartActivity.onMaintenance places in the start
 * container. The button takes the focus as soon as the view exists, so the remote's OK key reaches
 * it with no navigation, and its click is handled by a listener built with this fragment.
 */
package app.tv.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velratra.streaming.R;

import app.listeners.MultiClickListener;

/** Maintenance screen; its button (MultiClickListener kind 2) starts the app over. */
public class RestartFragment extends Fragment {

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_restart, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        View button = view.findViewById(R.id.btn_restart);
        button.setOnClickListener(new MultiClickListener(2, this));
        button.requestFocus();
    }
}
