/*
 * Runs the start-up flow as a set of screens in one container. onCreate shows the loading screen
 * and starts an update check. proceedAfterUpdate then opens the browse screen, starts a token
 * refresh, or shows the welcome screen. Every screen change goes through showScreen, which records
 * screenState and builds each fragment with a listener that wraps this activity. backStack holds
 * the screens the forms were opened from, and onBackPressed pops it. Auth API replies come back
 * through the small nested listener classes, each holding this activity.
 */
package com.velratra.streaming.UI.tv;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.velratra.streaming.R;
import com.velratra.streaming.network.api.model.CommonErrorResponse;
import com.velratra.streaming.network.api.model.LoginResponse;
import com.velratra.streaming.network.api.request.LoginRequest;
import com.velratra.streaming.network.api.request.RefreshTokenRequest;
import com.velratra.streaming.network.api.request.ResetPasswordRequest;
import com.velratra.streaming.network.api.request.SignUpRequest;

import java.util.ArrayDeque;
import java.util.Deque;

import app.api.ActionListener;
import app.api.ApiClient;
import app.api.callbacks.ForgotPasswordCallback;
import app.api.callbacks.LoginActivityCallback;
import app.api.callbacks.EmailLoginResponseCallback;
import app.api.callbacks.RefreshTokenCallback;
import app.api.callbacks.SignUpCallback;
import app.api.callbacks.UpdateFileCallback;
import app.listeners.CallbackDispatcher;
import app.listeners.TokenRefreshCallback;
import app.listeners.UpdateFragmentCallback;
import app.rows.BoostRow;
import app.tv.login.LoginFragment;
import app.tv.pages.RestartFragment;
import app.tv.start.StartHost;
import login.QrLoginFragment;
import start.CheckFragment;
import start.SignInScreen;
import util.AppPreferences;

/**
 * The launcher. It shows the loading screen, checks for an update, then opens the browse screen
 * with the stored session (refreshed once it has expired) or shows the welcome screen: e-mail
 * login, sign-up, Google sign-in and QR login. screenState is the screen that the message
 * screen's back key returns to.
 */
public class StartActivity extends FragmentActivity implements ActionListener {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Request code for the Google sign-in result; onActivityResult ignores results that carry any
     * other code.
     */
    public static final int GOOGLE_SIGN_IN = 435;

    /**
     * navigateByState shows whatever this holds, so setting it without showScreen, as
     * proceedAfterUpdate and onActivityResult do, changes where a later navigateByState leads.
     */
    public ScreenState screenState = ScreenState.LOAD;
    /**
     * Most recent screen on top. StartCallback pushes before it opens a form, onBackPressed pops,
     * and showWelcomeScreen clears it.
     */
    public final Deque<ScreenState> backStack = new ArrayDeque<>();
    public AppPreferences preferences;
    /**
     * Cached in onCreate together with containerId; every transaction here and in the nested
     * listeners uses them.
     */
    public FragmentManager fragmentManager;
    public int containerId;
    /**
     * One Gson instance serves two jobs: it parses error bodies in showMessage and serializes the
     * user in saveLogin.
     */
    private final Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        fragmentManager = getSupportFragmentManager();
        containerId = R.id.start_container;
        preferences = new AppPreferences(this);
        showScreen(ScreenState.LOAD);
        UpdateFileCallback callback = new UpdateFileCallback();
        callback.listener = new UpdateFragmentCallback(this);
        ApiClient.getCloudApi().checkUpdate().enqueue(callback);
    }

    /** After the update check: the stored session, or the welcome screen without one. */
    public void proceedAfterUpdate() {
        showScreen(ScreenState.LOAD);
        // isEmpty is called on both values directly, so the preference getters are expected to
        // give an empty string, not null, when nothing is stored.
        String refreshToken = preferences.getRefreshToken();
        // signOut empties the access token and keeps the refresh token: no stored session then.
        if (refreshToken.isEmpty() || preferences.getToken().isEmpty()) {
            showWelcomeScreen();
        } else if (preferences.preferences.getLong("ExpiresDate", 0L) > System.currentTimeMillis()) {
            continueStartup();
        } else {
            RefreshTokenCallback callback = new RefreshTokenCallback();
            callback.listener = new TokenRefreshCallback(this);
            ApiClient.getAuthApi().refreshToken(new RefreshTokenRequest(refreshToken)).enqueue(callback);
            // A refused refresh shows its message, whose back key leads to the welcome screen.
            screenState = ScreenState.START;
        }
    }

    public void continueStartup() {
        onLoggedIn();
    }

    /** The browse screen reads the session from the preferences. */
    public void onLoggedIn() {
        startActivity(new Intent(this, LeanbackCloudActivity.class));
        // finish takes this activity off the task, so back from the browse screen does not return
        // to the start flow.
        finish();
    }

    /**
     * Writes the access token, the refresh token and the user, serialized as JSON with this
     * activity's Gson, into the preferences that proceedAfterUpdate checks on the next start.
     */
    public static void saveLogin(StartActivity activity, LoginResponse data) {
        activity.preferences.setToken(data.getAccess_token());
        activity.preferences.setRefreshToken(data.getRefresh_token());
        activity.preferences.setUserData(activity.gson.toJson(data.getUser()));
    }

    public void showWelcomeScreen() {
        // With the stack cleared, onBackPressed has nothing to pop on the welcome screen and
        // leaves the key to the default action.
        backStack.clear();
        showScreen(ScreenState.START);
    }

    public void navigateByState() {
        showScreen(screenState);
    }

    public void showScreen(ScreenState screen) {
        // screenState is set before the transaction is built, so it already names the new screen
        // while the commit is pending.
        screenState = screen;
        // transaction() also removes the Google and QR panels, so every screen but START drops
        // them, and START adds fresh ones below.
        FragmentTransaction transaction = transaction();
        if (screen == ScreenState.START) {
            StartHost host = new StartHost();
            host.listener = new StartCallback(this);
            SignInScreen signIn = new SignInScreen();
            signIn.callback = new SignInCallback(this);
            QrLoginFragment qr = new QrLoginFragment();
            qr.listener = new QrLoginListener(this);
            // START fills three containers: the host goes in the main one, and new sign-in and QR
            // panels go in their own slots.
            transaction.replace(containerId, host).replace(R.id.start_google, signIn).replace(R.id.start_qr, qr);
        } else if (screen == ScreenState.EMAIL || screen == ScreenState.SIGN_UP || screen == ScreenState.FORGOT) {
            LoginFragment form = new LoginFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("LoginFragmentScreen", screen);
            form.setArguments(arguments);
            form.listener = new LoginListener(this);
            transaction.replace(containerId, form);
        } else if (screen == ScreenState.SIGN_UP_SUCCESS || screen == ScreenState.FORGOT_SUCCESS) {
            CheckFragment check = new CheckFragment();
            Bundle arguments = new Bundle();
            // Both success states share one check screen and differ only in the text resource
            // passed to it.
            arguments.putInt("CheckFragmentText", screen == ScreenState.SIGN_UP_SUCCESS ? R.string.check_sign_up : R.string.check_forgot);
            check.setArguments(arguments);
            check.listener = new CheckFragmentListener(this);
            transaction.replace(containerId, check);
        } else {
            // LOAD, UPDATE and any other state get a plain fragment that inflates the loading
            // layout.
            transaction.replace(containerId, new Fragment(R.layout.fragment_load));
        }
        // commitAllowingStateLoss lets a change started by a network reply go through after
        // onSaveInstanceState, where commit would throw; the change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /** Sends the form of the EMAIL, SIGN_UP or FORGOT screen; the loading screen waits for the reply. */
    public void submit(ScreenState screen, String email, String password) {
        showScreen(ScreenState.LOAD);
        if (screen == ScreenState.EMAIL) {
            EmailLoginResponseCallback callback = new EmailLoginResponseCallback();
            callback.listener = new EmailLoginCallback(this);
            // The e-mail login and sign-up callbacks get this activity as maintenanceHandler, the
            // ActionListener whose onMaintenance shows the restart screen.
            callback.maintenanceHandler = this;
            ApiClient.getAuthApi().login(new LoginRequest(email, password)).enqueue(callback);
        } else if (screen == ScreenState.SIGN_UP) {
            SignUpCallback callback = new SignUpCallback();
            callback.listener = new SignUpResultCallback(this);
            callback.maintenanceHandler = this;
            ApiClient.getAuthApi().signUp(new SignUpRequest(email, password)).enqueue(callback);
        } else {
            ForgotPasswordCallback callback = new ForgotPasswordCallback();
            callback.listener = new ForgotPasswordActivityListener(this);
            ApiClient.getAuthApi().resetPassword(new ResetPasswordRequest(email)).enqueue(callback);
        }
    }

    /** The message screen for an error JSON such as {error_code:1,error_message:'…'}. */
    public void showMessage(String json) {
        try {
            // A body Gson cannot parse, or a null result, ends in the empty catch, and whatever
            // screen is shown, such as submit's loading screen, stays.
            CommonErrorResponse errorResponse = gson.fromJson(json, CommonErrorResponse.class);
            BoostRow messageFragment = BoostRow.create(errorResponse.getErrorMessage());
            // CallbackDispatcher of kind 1 with this activity becomes the message screen's
            // listener, so its back key reaches this activity.
            messageFragment.listener = new CallbackDispatcher(1, this);
            // The message replaces the container without touching screenState or backStack.
            transaction().replace(containerId, messageFragment).commitAllowingStateLoss();
        } catch (Exception ignored) {
        }
    }

    /** The server is down for maintenance: the restart screen. */
    @Override
    public void onMaintenance() {
        // Uses transaction(), so the Google and QR panels go too; screenState is left unchanged.
        transaction().replace(containerId, new RestartFragment()).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != GOOGLE_SIGN_IN) {
            return;
        }
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        // A cancelled or failed sign-in returns to a welcome screen with a cleared back stack.
        if (!task.isSuccessful()) {
            showWelcomeScreen();
            return;
        }
        // A refused token shows its message, whose back key leads to the welcome screen.
        screenState = ScreenState.START;
        LoginActivityCallback callback = new LoginActivityCallback();
        callback.listener = new LoginResultCallback(new GoogleLoginOwner(this));
        callback.maintenanceHandler = this;
        // getResult is read only after isSuccessful, because getResult on a failed task throws.
        ApiClient.getAuthApi().loginWithGoogle(task.getResult().getIdToken(),
                getResources().getInteger(R.integer.google_client_id), getString(R.string.google_client_secret)).enqueue(callback);
    }

    /** The message screen handles back itself; a form goes back to the screen it was opened from. */
    @Override
    public void onBackPressed() {
        // While a message screen is shown, super.onBackPressed hands the key to the dispatcher,
        // where the message screen's callback answers. Example: START, then EMAIL, pushes START,
        // so back on EMAIL pops it and shows the welcome screen again.
        if (backStack.isEmpty() || fragmentManager.findFragmentById(containerId) instanceof BoostRow) {
            super.onBackPressed();
        } else {
            showScreen(backStack.pop());
        }
    }

    /** A transaction that also takes the welcome screen's Google and QR panels away. */
    private FragmentTransaction transaction() {
        // Every screen change fades between fragments.
        FragmentTransaction transaction = fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // The panels are looked up by slot each time, so a slot that is already empty is skipped.
        for (int id : new int[]{R.id.start_google, R.id.start_qr}) {
            Fragment panel = fragmentManager.findFragmentById(id);
            if (panel != null) {
                transaction.remove(panel);
            }
        }
        return transaction;
    }

    /**
     * An enum is Serializable, so showScreen can pass a value in a Bundle to LoginFragment.
     */
    public enum ScreenState {
        LOAD, START, EMAIL, SIGN_UP, SIGN_UP_SUCCESS, FORGOT, FORGOT_SUCCESS, UPDATE
    }

    /** The welcome screen's choices. */
    public static final class StartCallback {
        public final StartActivity activity;

        public StartCallback(StartActivity activity) {
            this.activity = activity;
        }

        public void onEmailSelected() {
            // The screen pushed is the one now shown, normally START, so back from the form
            // returns there.
            activity.backStack.push(activity.screenState);
            activity.showScreen(ScreenState.EMAIL);
        }

        public void onSignUpSelected() {
            activity.backStack.push(activity.screenState);
            activity.showScreen(ScreenState.SIGN_UP);
        }
    }

    /** The QR panel's owner. */
    public static final class QrLoginListener {
        public final StartActivity activity;

        public QrLoginListener(StartActivity activity) {
            this.activity = activity;
        }

        /** Takes the QR panel away, which stops its polling. */
        public void onCloseSelected() {
            // The panel is looked up again here, so a panel that a screen change already removed
            // is skipped.
            Fragment qr = activity.fragmentManager.findFragmentById(R.id.start_qr);
            if (qr != null) {
                activity.fragmentManager.beginTransaction().remove(qr).commitAllowingStateLoss();
            }
        }

        public void onMaintenance() {
            // A maintenance reply seen through the QR panel shows the same restart screen as the
            // other requests.
            activity.onMaintenance();
        }
    }

    public static final class SignInCallback {
        public final StartActivity activity;

        public SignInCallback(StartActivity activity) {
            this.activity = activity;
        }
    }

    public static final class LoginListener {
        public final StartActivity activity;

        public LoginListener(StartActivity activity) {
            this.activity = activity;
        }
    }

    public static final class ForgotPasswordActivityListener implements ForgotPasswordCallback.ForgotPasswordListener {
        public final StartActivity activity;

        public ForgotPasswordActivityListener(StartActivity activity) {
            this.activity = activity;
        }
    }

    /** Owner of the Google sign-in reply. */
    public static final class GoogleLoginOwner {
        public final StartActivity activity;

        public GoogleLoginOwner(StartActivity activity) {
            this.activity = activity;
        }
    }
}
