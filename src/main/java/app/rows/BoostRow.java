/*
 * A one-message screen. create stores the text in the fragment's arguments, and onViewCreated puts
 * that text in the view, focuses the OK button and registers a back callback tied to the view's
 * lifecycle. The button gets a ClickDispatcher of kind 3 built with this fragment, while the back
 * key calls listener.onBack.
 */
package app.rows;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velratra.streaming.R;

import app.tv.fragments.ClickDispatcher;

/**
 * Message screen: one message; its button and the back key hand control back to the listener.
 */
public class BoostRow extends Fragment {
    /**
     * Set by whoever creates the fragment, as StartActivity.showMessage does with a
     * CallbackDispatcher, before the back key can reach it.
     */
    public BoostRowListener listener;

    public interface BoostRowListener {
        void onBack();
    }

    /**
     * The text travels in the arguments Bundle under the same key that onViewCreated reads, so it
     * is still there when the fragment is rebuilt from its arguments.
     */
    public static BoostRow create(String message) {
        Bundle args = new Bundle();
        args.putString("BoostRowMessage", message);
        BoostRow row = new BoostRow();
        row.setArguments(args);
        return row;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_fragment_message, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.tv_message)).setText(requireArguments().getString("BoostRowMessage"));
        Button button = view.findViewById(R.id.btn_message_ok);
        button.setOnClickListener(new ClickDispatcher(3, this));
        button.requestFocus();
        // Bound to the view lifecycle owner, so the callback goes away with the view.
        // StartActivity.onBackPressed calls super while this screen is shown, and that call
        // reaches this enabled callback.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                listener.onBack();
            }
        });
    }
}
