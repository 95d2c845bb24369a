/*
 * Handles the OK button on the before-start notice. It removes the notice fragment from the cloud
 * activity, starts the stream, and saves whether the notice should appear next time.
 */
package app.tv.fragments;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import app.listeners.AdapterCallbacks;
import com.velratra.streaming.UI.tv.CloudActivity;

public final class ShowBeforeToggleListener implements View.OnClickListener {
    public final BeforeStartFragment fragment;
    public final CheckBox checkBox;

    public ShowBeforeToggleListener(BeforeStartFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View onTouchView) {
        // fragment.listener must be an AdapterCallbacks whose owner is a CloudActivity and whose
        // adapter is the notice fragment; any other types throw ClassCastException.
        AdapterCallbacks callbacks = (AdapterCallbacks) fragment.listener;
        CloudActivity activity = (CloudActivity) callbacks.owner;
        BeforeStartFragment beforeFragment = (BeforeStartFragment) callbacks.adapter;
        // Removes the fragment only while it is added to a manager.
        if (beforeFragment.isAdded()) {
            activity.fragmentManager.beginTransaction().remove(beforeFragment).commit();
        }
        activity.startStream();
        SharedPreferences.Editor editor = fragment.prefs.preferences.edit();
        // A checked box means do not show again, so the stored value is inverted: checked stores
        // false.
        editor.putBoolean("ShowBefore", !checkBox.isChecked());
        editor.apply();
    }
}
