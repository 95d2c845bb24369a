package start;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.CheckFragmentListener;

import app.tv.fragments.ClickHandler;

/**
 * "Check your e-mail" after a sign-up or a password reset; its button (ClickHandler kind 3) goes
 * back to the welcome screen. The text comes from the argument "CheckFragmentText".
 */
public class CheckFragment extends Fragment {
    public CheckFragmentListener listener;

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_check, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.tv_check)).setText(requireArguments().getInt("CheckFragmentText"));
        View button = view.findViewById(R.id.btn_check);
        button.setOnClickListener(new ClickHandler(3, this));
        button.requestFocus();
    }
}
