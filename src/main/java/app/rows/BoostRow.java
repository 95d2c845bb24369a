package app.rows;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velratra.streaming.R;

/** Message screen: shows one message; the back key goes to listener.onBack(). */
public class BoostRow extends Fragment {
    public BoostRowListener listener;

    public static BoostRow create(String message) {
        BoostRow fragment = new BoostRow();
        Bundle arguments = new Bundle();
        arguments.putString("BoostRowMessage", message);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.tv_message)).setText(requireArguments().getString("BoostRowMessage"));
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                listener.onBack();
            }
        });
    }

    public interface BoostRowListener {
        void onBack();
    }
}
