/*
 * Updates the stored free-time state when the user loads on the games screen, and may open
 * CloudActivity to show the free-time message. It writes FreeTime and ShowFreeMessage the same way
 * as the account screen. Then it starts CloudActivity when the flag and the time left allow.
 */
package app.tv.listeners;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.api.callbacks.UserCallback;
import util.ExtraKeys;
import com.velratra.streaming.UI.tv.CloudActivity;
import com.velratra.streaming.UI.tv.fragments.leanback.MyGamesFragment;
import com.velratra.streaming.network.api.model.CommonErrorResponse;
import com.velratra.streaming.network.api.model.User;
import com.google.gson.GsonBuilder;

public final class UserSubscriptionCallback implements UserCallback.UserListener {
    public final MyGamesFragment fragment;

    /**
     * Activity used for toasts and preferences. When it is null, both callbacks do nothing beyond
     * parsing.
     */
    public final Activity activity;
    public UserSubscriptionCallback(MyGamesFragment myGamesFragment, FragmentActivity fragmentActivity) {
        this.fragment = myGamesFragment;
        this.activity = fragmentActivity;
    }

    @Override
    public final void onError(String str) {
        CommonErrorResponse commonErrorResponse = new GsonBuilder().create().fromJson(str, CommonErrorResponse.class);
        if (activity != null)
            Toast.makeText(activity, commonErrorResponse.getErrorMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onUserLoaded(User user) {
        // All work is skipped when no activity was given, including saving FreeTime.
        if (activity != null) {
            String statusMessage = user.getTimeLeft();
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            // Read before the write below so the old value can be compared with the new one.
            String freeTime = sharedPreferences.getString("FreeTime", "");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("FreeTime", statusMessage);
            editor.apply();
            // The flag is set only when time drops to zero from any other stored value, including
            // the empty first-run default.
            if (statusMessage.equalsIgnoreCase("00:00:00") && !freeTime.equalsIgnoreCase("00:00:00")) {
                editor = sharedPreferences.edit();
                editor.putBoolean("ShowFreeMessage", true);
                editor.apply();
            }
            // ShowFreeMessage defaults to true when never stored, so the screen opens whenever
            // time is neither "00:00:00" nor empty and the fragment is still attached. This method
            // never clears the flag.
            if (fragment.isAdded() && !statusMessage.equalsIgnoreCase("00:00:00") && !statusMessage.equalsIgnoreCase("") && sharedPreferences.getBoolean("ShowFreeMessage", true)) {
                // Calling startActivity on a fragment that is not attached throws, which the
                // isAdded check above prevents.
                Intent intent = new Intent(fragment.getActivity(), CloudActivity.class);
                intent.putExtra(ExtraKeys.CLOUD_MODE, 9);
                fragment.startActivity(intent);
            }
        }
    }
}
