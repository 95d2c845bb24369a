/*
 * Receives the outcome of a token refresh for the start activity. On error, both stored tokens are
 * cleared to empty and a UI task reports the error. On success, both tokens are saved, the expiry
 * is stored in milliseconds under ExpiresDate, and startup continues.
 */
package app.listeners;

import android.content.SharedPreferences;

import app.api.callbacks.RefreshTokenCallback;
import util.AppPreferences;
import com.velratra.streaming.UI.tv.StartActivity;
import com.velratra.streaming.network.api.model.RefreshTokenResponse;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class TokenRefreshCallback implements RefreshTokenCallback.RefreshTokenListener {

    public final StartActivity activity;

    public TokenRefreshCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefreshError(String error) {
        StartActivity activity = this.activity;
        activity.preferences.setToken("");
        activity.preferences.setRefreshToken("");
        // The tokens are cleared first, so code run from the error task finds none stored.
        activity.runOnUiThread(new UiUpdateTask(1, this, error));
    }

    @Override
    public final void onRefreshSuccess(RefreshTokenResponse response) {
        StartActivity activity = this.activity;
        activity.preferences.setToken(response.getAccessToken());
        activity.preferences.setRefreshToken(response.getRefreshToken());
        AppPreferences preferences = activity.preferences;
        String expiresIn = response.getExpiresIn();
        long time;
        try {
            // expiresIn must be a yyyy-MM-dd HH:mm:ss string read in the device's time zone; a
            // plain count of seconds fails to parse and takes the fallback below.
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(expiresIn).getTime();
        } catch (Exception e) {
            // Fall back to the current time when the expiry can't be parsed
            time = System.currentTimeMillis();
        }
        // apply writes to disk asynchronously, so continueStartup may run before the value is
        // persisted, although reads from these preferences already see it.
        SharedPreferences.Editor editor = preferences.preferences.edit();
        editor.putLong("ExpiresDate", time);
        editor.apply();
        activity.continueStartup();
    }
}
