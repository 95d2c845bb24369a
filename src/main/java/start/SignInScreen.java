/*
 * Fragment that inflates the sign-in layout and wires its Google button to a ClickHandler of kind
 * 4, with this fragment as the target.
 */
package start;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.StartActivity;

import app.tv.fragments.ClickHandler;

/** The Google sign-in button of the welcome screen (ClickHandler kind 4). */
public class SignInScreen extends Fragment {
    /**
     * Set from outside; nothing in this class reads it.
     */
    public StartActivity.SignInCallback callback;

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_in, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Wired here, after inflation, because the button exists only once the view has been
        // built.
        view.findViewById(R.id.btn_google).setOnClickListener(new ClickHandler(4, this));
    }
}
