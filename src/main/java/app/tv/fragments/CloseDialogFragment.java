/*
 * Inflates a panel with an end button and a cancel button and gives each click to a separate
 * handler object, built from a numeric code and this fragment. The fragment keeps no state beyond
 * the public listener field, which nothing in this class reads.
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

import com.velratra.streaming.R;

import app.listeners.ButtonClickListener;
import app.listeners.StreamClickListener;

public class CloseDialogFragment extends Fragment {
    public CloseListener listener;

    public interface CloseListener {
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.tv_fragment_close, viewGroup, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        Button button = (Button) view.findViewById(R.id.btn_close_dialog_end);
        Button button2 = (Button) view.findViewById(R.id.btn_close_dialog_cancel);
        // The two buttons get different handler classes, and each is passed this fragment so the
        // handler can reach it.
        button.setOnClickListener(new ButtonClickListener(6, this));
        button2.setOnClickListener(new StreamClickListener(9, this));
    }
}
