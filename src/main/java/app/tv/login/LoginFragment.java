/*
 * One form serves three screens. onViewCreated reads the ScreenState from the arguments, picks the
 * title, and hides the password field or the forgot button as that screen needs. On submit it
 * passes the screen, the e-mail and the password to StartActivity.submit through listener, so the
 * screen chosen here decides which request is sent.
 */
package app.tv.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.StartActivity;

import app.listeners.ButtonClickListener;

/**
 * The e-mail form of the EMAIL, SIGN_UP and FORGOT screens (argument "LoginFragmentScreen"). The
 * forgot-password button (ButtonClickListener kind 5) shows only on EMAIL, the password field not
 * on FORGOT.
 */
public class LoginFragment extends Fragment {
    /**
     * Set by StartActivity.showScreen right after the fragment is made; the submit click reads
     * listener.activity only when it fires.
     */
    public StartActivity.LoginListener listener;

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // requireArguments throws when no Bundle was set; StartActivity.showScreen always stores
        // the screen under this key before adding the form.
        StartActivity.ScreenState screen = (StartActivity.ScreenState) requireArguments().getSerializable("LoginFragmentScreen");
        EditText email = view.findViewById(R.id.et_email);
        EditText password = view.findViewById(R.id.et_password);
        View forgot = view.findViewById(R.id.btn_forgot);
        ((TextView) view.findViewById(R.id.tv_login_title)).setText(screen == StartActivity.ScreenState.SIGN_UP
                ? R.string.start_sign_up : screen == StartActivity.ScreenState.FORGOT ? R.string.start_forgot : R.string.start_email);
        password.setVisibility(screen == StartActivity.ScreenState.FORGOT ? View.GONE : View.VISIBLE);
        forgot.setVisibility(screen == StartActivity.ScreenState.EMAIL ? View.VISIBLE : View.GONE);
        forgot.setOnClickListener(new ButtonClickListener(5, this));
        // The e-mail is trimmed and the password is not, so spaces in a password are sent as
        // typed. On FORGOT the hidden field is still read, but submit sends only the e-mail for
        // that screen.
        view.findViewById(R.id.btn_submit).setOnClickListener(v -> listener.activity
                .submit(screen, email.getText().toString().trim(), password.getText().toString()));
        // Focus starts on the e-mail field, which every form variant shows.
        email.requestFocus();
    }
}
