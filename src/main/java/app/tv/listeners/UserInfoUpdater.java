/*
 * Fills the account screen from a loaded user. It stores the user and its time-left text on the
 * fragment, then fills name, email, social, birth date, gender and avatar views. Next it requests
 * subscription info through SubscriptionCallback. Last it saves the time left under FreeTime and
 * sets ShowFreeMessage when the time has just run out.
 */
package app.tv.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import app.api.callbacks.SubscriptionInfoCallback;
import app.api.callbacks.UserCallback;
import app.api.ApiClient;
import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.fragments.leanback.AccountFragment;
import com.velratra.streaming.network.api.model.User;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public final class UserInfoUpdater implements UserCallback.UserListener {
    public final AccountFragment fragment;

    public UserInfoUpdater(AccountFragment accountFragment) {
        this.fragment = accountFragment;
    }

    @Override
    public final void onError(String str) {
        AccountFragment.showErrorMessage(fragment, str);
    }

    @Override
    public final void onUserLoaded(User user) {
        fragment.user = user;
        // Set before the subscription request below, because SubscriptionCallback parses
        // statusMessage when the list arrives.
        fragment.statusMessage = user.getTimeLeft();
        fragment.profileNameText.setText(fragment.user.getName());
        if (fragment.user.getEmail() != null) {
            fragment.profileEmailText.setText(fragment.user.getEmail());
            fragment.profileEmailText.setVisibility(View.VISIBLE);
        } else fragment.profileEmailText.setVisibility(View.GONE);
        if (fragment.user.getSocialAccounts() != null) {
            String facebook = fragment.user.getSocialAccounts().getFacebook();
            if (facebook != null) {
                // Keeps only the text after "com/": a value ending in "com/abc" shows "abc".
                // Without "com/", the whole value shows.
                int index = facebook.indexOf("com/");
                fragment.profileFacebookText.setVisibility(View.VISIBLE);
                fragment.profileFacebookText.setText(index == -1 ? facebook : facebook.substring(index + 4));
            } else fragment.profileFacebookText.setVisibility(View.GONE);
        } else fragment.profileFacebookText.setVisibility(View.GONE);

        // A year of 1900 or below counts as no birth date and shows the born string instead.
        if (fragment.user.getYearOfBirth() > 1900) {
            // Calendar months start at 0, hence the minus one. Year 1990, month 3, day 7 formats
            // as "Mar 07, 1990".
            Date dateOfBirth = new GregorianCalendar(fragment.user.getYearOfBirth(), fragment.user.getMonthOfBirth() - 1, fragment.user.getDayOfBirth()).getTime();
            // Locale.ENGLISH keeps the month abbreviations the same whatever the device language.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
            String strDate = sdf.format(dateOfBirth);
            fragment.profileDayText.setText(strDate);
        } else {
            fragment.profileDayText.setText(R.string.born);
        }

        String str = fragment.user.getGender();
        if (str != null) {
            // The match ignores case, so "NonBinary" becomes "Non-Binary" and keeps its original
            // letters.
            if (str.equalsIgnoreCase("nonbinary")) str = str.substring(0, 3) + "-" + str.substring(3);
            fragment.profileGenderText.setVisibility(View.VISIBLE);
            fragment.profileGenderText.setText(str);
        } else fragment.profileGenderText.setVisibility(View.GONE);

        String avatar = fragment.user.getAvatar();
        // Glide is skipped for a null or empty avatar URL, which leaves the view's current image.
        if (avatar != null && !avatar.equals("")) {
            Glide.with(fragment.context).load(avatar).circleCrop().into(fragment.avatarView);
        }

        SubscriptionInfoCallback callback = new SubscriptionInfoCallback();
        callback.listener = new SubscriptionCallback(fragment);
        ApiClient.getService().getSubscriptionInfo(true).enqueue(callback);

        Context context = fragment.context;
        // The time left must not be null, because equalsIgnoreCase is called on it below.
        String statusMessage = user.getTimeLeft();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The previous value is read before it is overwritten. The empty default makes a first run
        // count as a change.
        String freeTime = sharedPreferences.getString("FreeTime", "");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("FreeTime", statusMessage);
        editor.apply();
        // The flag is set only on the change to "00:00:00": a previous "00:05:00" or no stored
        // value sets it, a previous "00:00:00" does not.
        if (statusMessage.equalsIgnoreCase("00:00:00") && !freeTime.equalsIgnoreCase("00:00:00")) {
            editor = sharedPreferences.edit();
            editor.putBoolean("ShowFreeMessage", true);
            editor.apply();
        }
    }
}
