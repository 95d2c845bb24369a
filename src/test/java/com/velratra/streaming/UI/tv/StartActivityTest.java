/*
 * Drives StartActivity under Robolectric against a BackendStandIn on port 18080 and follows the
 * fragment in start_container through the sign-in flows: sign-up, email login, wrong password,
 * forgot password, QR, Google sign-in, stored and refused sessions, the update prompt and
 * maintenance. Where a flow needs an existing account, the test creates it through the API. The
 * test then acts on the screen by clicking views and filling the LoginFragment form. A flow counts
 * as reaching browse once an intent for LeanbackCloudActivity is queued.
 */
package com.velratra.streaming.UI.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.gson.Gson;
import com.velratra.stubs.BackendStandIn;
import com.velratra.streaming.R;
import com.velratra.streaming.network.api.model.RefreshTokenResponse;
import com.velratra.streaming.network.api.request.SignUpRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import app.api.ApiClient;
import app.listeners.TokenRefreshCallback;
import app.rows.BoostRow;
import app.tv.login.LoginFragment;
import app.tv.pages.UpdateFragment;
import app.tv.pages.RestartFragment;
import app.tv.start.StartHost;
import login.QrLoginFragment;
import start.CheckFragment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Compared with the component class of queued intents to tell when a flow has reached browse.
     */
    private static final String BROWSE = LeanbackCloudActivity.class.getName();
    private BackendStandIn backend;
    private Application app;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(18080);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Polls up to 500 times; each pass idles 100 ms of looper time and then sleeps 10 ms so that
     * network threads can answer, which allows at most 50 s of looper time.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static Fragment screen(StartActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.start_container);
    }

    /**
     * Waits for StartHost, the screen whose buttons begin each flow, so that no test clicks before
     * those buttons exist.
     */
    private StartActivity launch() throws InterruptedException {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        await(() -> screen(activity) instanceof StartHost);
        return activity;
    }

    /**
     * Creates the account through the API and requires the 201 status, so login flows begin with a
     * known account.
     */
    private void signUp(String email, String password) throws Exception {
        assertEquals(201, ApiClient.getAuthApi().signUp(new SignUpRequest(email, password)).execute().code());
    }

    /**
     * One LoginFragment class serves several forms, told apart by its "LoginFragmentScreen"
     * argument. Waiting for that argument and for the view keeps the fields from being filled on
     * the previous form or before they exist.
     */
    private void fill(StartActivity activity, StartActivity.ScreenState form, String email, String password) throws InterruptedException {
        await(() -> screen(activity) instanceof LoginFragment && screen(activity).getView() != null
                && screen(activity).requireArguments().getSerializable("LoginFragmentScreen") == form);
        View view = screen(activity).requireView();
        ((EditText) view.findViewById(R.id.et_email)).setText(email);
        ((EditText) view.findViewById(R.id.et_password)).setText(password);
        view.findViewById(R.id.btn_submit).performClick();
    }

    /**
     * Peeks rather than takes the intent, so it stays queued for a later clear or check.
     */
    private void awaitBrowse() throws InterruptedException {
        await(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && BROWSE.equals(next.getComponent().getClassName());
        });
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signUpThenLogInReachesBrowse() throws Exception {
        // Sign-up leads to CheckFragment, whose button returns to StartHost; the email login with
        // the new account then reaches browse and finishes this activity.
        StartActivity activity = launch();
        activity.findViewById(R.id.btn_start_sign_up).performClick();
        fill(activity, StartActivity.ScreenState.SIGN_UP, "ann@example.com", "secret");
        await(() -> screen(activity) instanceof CheckFragment);
        activity.findViewById(R.id.btn_check).performClick();
        await(() -> screen(activity) instanceof StartHost);
        activity.findViewById(R.id.btn_start_email).performClick();
        fill(activity, StartActivity.ScreenState.EMAIL, "ann@example.com", "secret");
        awaitBrowse();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheMessageAndBackReturnsToTheForm() throws Exception {
        signUp("ann@example.com", "secret");
        StartActivity activity = launch();
        activity.findViewById(R.id.btn_start_email).performClick();
        fill(activity, StartActivity.ScreenState.EMAIL, "ann@example.com", "wrong");
        await(() -> screen(activity) instanceof BoostRow && activity.findViewById(R.id.tv_message) != null);
        assertEquals("These credentials do not match our records.", text(activity, R.id.tv_message));
        activity.onBackPressed();
        await(() -> screen(activity) instanceof LoginFragment);
        activity.onBackPressed();
        await(() -> screen(activity) instanceof StartHost);
    }

    @Test
    public void forgotPasswordShowsTheCheckScreen() throws Exception {
        // The forgot form needs only an email, so the password is left empty; CheckFragment then
        // shows the check_forgot text.
        signUp("ann@example.com", "secret");
        StartActivity activity = launch();
        activity.findViewById(R.id.btn_start_email).performClick();
        await(() -> activity.findViewById(R.id.btn_forgot) != null);
        activity.findViewById(R.id.btn_forgot).performClick();
        fill(activity, StartActivity.ScreenState.FORGOT, "ann@example.com", "");
        await(() -> screen(activity) instanceof CheckFragment && activity.findViewById(R.id.tv_check) != null);
        assertEquals(app.getString(R.string.check_forgot), text(activity, R.id.tv_check));
    }

    @Test
    public void qrCodeSignedInOnTheServerReachesBrowse() throws Exception {
        // QrLoginFragment in start_qr polls on its own. An attempts count above 0 shows that
        // polling has begun, confirmQr signs its token in on the backend, and attempts is expected
        // back at 0 once browse is reached.
        signUp("ann@example.com", "secret");
        StartActivity activity = launch();
        QrLoginFragment qr = (QrLoginFragment) activity.getSupportFragmentManager().findFragmentById(R.id.start_qr);
        await(() -> qr.attempts > 0);
        backend.confirmQr(qr.token, "ann@example.com");
        awaitBrowse();
        assertEquals(0, qr.attempts);
    }

    @Test
    public void googleSignInReachesBrowse() throws Exception {
        // A canceled sign-in result leaves StartHost in place; the second click's intent carries
        // the GOOGLE_SIGN_IN action, and an OK result with an id token extra leads to browse.
        signUp("ann@example.com", "secret");
        StartActivity activity = launch();
        activity.findViewById(R.id.btn_google).performClick();
        shadowOf(activity).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        await(() -> screen(activity) instanceof StartHost);
        activity.findViewById(R.id.btn_google).performClick();
        Intent signIn = shadowOf(app).getNextStartedActivity();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "ann@example.com"));
        awaitBrowse();
    }

    @Test
    public void storedSessionAfterRestartGoesStraightToBrowse() throws Exception {
        // After one email login, clearing the queued intents makes the second awaitBrowse depend
        // only on the newly built StartActivity, which reads the stored session.
        signUp("ann@example.com", "secret");
        StartActivity first = launch();
        first.findViewById(R.id.btn_start_email).performClick();
        fill(first, StartActivity.ScreenState.EMAIL, "ann@example.com", "secret");
        awaitBrowse();
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(StartActivity.class).setup();
        awaitBrowse();
        // The stored expiry must lie in the future, in epoch milliseconds like
        // System.currentTimeMillis.
        assertTrue(first.preferences.preferences.getLong("ExpiresDate", 0L) > System.currentTimeMillis());
        // an expiry in the noon hour is read as 24-hour time
        new TokenRefreshCallback(first).onRefreshSuccess(new Gson().fromJson(
                "{accessToken:'a',refreshToken:'r',expiresIn:'2030-06-01 12:30:00'}", RefreshTokenResponse.class));
        Calendar expiry = Calendar.getInstance();
        expiry.setTimeInMillis(first.preferences.preferences.getLong("ExpiresDate", 0L));
        assertEquals(12, expiry.get(Calendar.HOUR_OF_DAY));
        // With the stored token emptied, launch() waiting for StartHost shows that the app no
        // longer treats the session as stored.
        first.preferences.setToken("");
        launch();
    }

    @Test
    public void refusedStoredSessionShowsTheMessageThenTheWelcomeScreen() throws Exception {
        // A stored token whose refresh the backend refuses leads to a BoostRow message, and back
        // from that message goes to StartHost.
        new util.AppPreferences(app).setToken("old");
        new util.AppPreferences(app).setRefreshToken("expired");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        await(() -> screen(activity) instanceof BoostRow);
        activity.onBackPressed();
        await(() -> screen(activity) instanceof StartHost);
    }

    @Test
    public void newerVersionShowsTheUpdateScreenAndLaterGoesOn() throws Exception {
        // The backend reports a newer version than the app's own; the version text is checked
        // against the update_version format string.
        backend.setUpdate(10246, "1.0.246", true);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        await(() -> screen(activity) instanceof UpdateFragment && activity.findViewById(R.id.tv_update_version) != null);
        assertEquals(app.getString(R.string.update_version, "1.0.246"), text(activity, R.id.tv_update_version));
        activity.findViewById(R.id.btn_update).performClick();
        // The update button opens the market details link for the app's package, and the later
        // button dismisses the screen to StartHost.
        assertEquals("market://details?id=com.velratra.streaming", shadowOf(app).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.btn_update_later).performClick();
        await(() -> screen(activity) instanceof StartHost);
    }

    @Test
    public void maintenanceShowsTheRestartScreen() throws Exception {
        StartActivity activity = launch();
        // Maintenance is turned on after launch, so the login request is what meets it and
        // switches the screen to RestartFragment.
        backend.setMaintenance(true);
        activity.findViewById(R.id.btn_start_email).performClick();
        fill(activity, StartActivity.ScreenState.EMAIL, "ann@example.com", "secret");
        await(() -> screen(activity) instanceof RestartFragment && activity.findViewById(R.id.btn_restart) != null);
        // The restart relaunches StartActivity with FLAG_ACTIVITY_CLEAR_TASK set, so the task
        // starts over.
        activity.findViewById(R.id.btn_restart).performClick();
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
