/*
 * Shows a static paired-state screen: it only inflates its layout and holds no state, listeners or
 * arguments.
 */
package app.tv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velratra.streaming.R;

public class StreamPairedFragment extends Fragment {
    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // attachToRoot is false; the fragment manager attaches the view.
        return layoutInflater.inflate(R.layout.tv_fragment_stream_paired, viewGroup, false);
    }
}
