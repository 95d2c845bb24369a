/*
 * Free-time message screen. When its view is created, it sets the ShowFreeMessage preference to
 * false, fills a text view with the stored FreeTime string, and wires the OK button to a shared
 * click listener with code 2.
 */
package app.tv.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.listeners.ButtonClickListener;
import com.velratra.streaming.R;

public class FreeTimeFragment extends Fragment {

    public FragmentNavigator freeTimeListener;
    /**
     * Captured in onAttach, which runs before onViewCreated, so it is available for reading the
     * default preferences there.
     */
    public Context context;

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_fragment_free_time, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // apply() writes in the background; the getString below still reads from the same
        // in-memory preferences.
        editor.putBoolean("ShowFreeMessage", false);
        editor.apply();

        TextView title2 = view.findViewById(R.id.tv_free_time_free);
        // Shows an empty string when no FreeTime value has been stored.
        title2.setText(prefs.getString("FreeTime", ""));

        Button ok = view.findViewById(R.id.btn_free_ok);
        ok.setOnClickListener(new ButtonClickListener(2, this));
    }
}
