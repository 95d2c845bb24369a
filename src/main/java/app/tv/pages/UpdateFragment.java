package app.tv.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velratra.streaming.R;

import app.listeners.ButtonClickListener;
import app.listeners.StreamClickListener;

/**
 * Update screen: the new version ("UpdateFragmentExtraVersion"), an update button
 * (ButtonClickListener kind 4) and a later button (StreamClickListener kind 4).
 */
public class UpdateFragment extends Fragment {
    public Listener listener;

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_update, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle arguments = requireArguments();
        ((TextView) view.findViewById(R.id.tv_update_version)).setText(getString(R.string.update_version,
                arguments.getString("UpdateFragmentExtraVersion")));
        // A mandatory update says so; the later button stays, as nothing in the app hides it.
        view.findViewById(R.id.tv_update_mandatory).setVisibility(arguments.getBoolean("UpdateFragmentExtra") ? View.VISIBLE : View.GONE);
        View update = view.findViewById(R.id.btn_update);
        update.setOnClickListener(new ButtonClickListener(4, this));
        view.findViewById(R.id.btn_update_later).setOnClickListener(new StreamClickListener(4, this));
        update.requestFocus();
    }

    public interface Listener {
    }
}
