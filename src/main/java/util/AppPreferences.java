/*
 * Stores the login tokens and user data as strings in the app's default SharedPreferences. Every
 * setter goes through saveString, whose apply() updates the in-memory values at once and writes to
 * disk in the background.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in the default SharedPreferences.
 */
public final class AppPreferences {
    public final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getToken() {
        // When no token was ever stored, the default "" is returned rather than null;
        // getRefreshToken behaves the same way.
        return preferences.getString("Token", "");
    }

    public void setToken(String token) {
        saveString("Token", token);
    }

    public String getRefreshToken() {
        return preferences.getString("RefreshToken", "");
    }

    public void setRefreshToken(String token) {
        saveString("RefreshToken", token);
    }

    public void setUserData(String userData) {
        saveString("User_data", userData);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
