/*
 * Connects platform loading to the activity's game search and passes on the values captured at
 * construction. A load error is shown through a ToastOrHideTask run on the UI thread.
 */
package app.listeners;

import app.dialogs.GamePlatforms;
import com.velratra.streaming.UI.tv.LeanbackCloudActivity;

/**
 * Carries kind, email and password to searchPlatformGame once the platform is ready. Genres loading does
 * nothing.
 */
public final class LeanbackLoginCallback implements GamePlatforms.DataListener {

    public final LeanbackCloudActivity activity;
    public final int kind;
    public final String email;
    public final String password;

    public LeanbackLoginCallback(LeanbackCloudActivity activity, int kind,
                                 String email, String password) {
        this.activity = activity;
        this.kind = kind;
        this.email = email;
        this.password = password;
    }

    @Override
    public void onPlatformsLoaded() {
        activity.searchPlatformGame(kind, email, password);
    }

    @Override
    public void onGenresLoaded() {}

    @Override
    public void onError(String message) {
        // ToastOrHideTask kind 4 gets this callback as its owner; runOnUiThread runs it at once
        // when already on the UI thread and posts it otherwise.
        ToastOrHideTask runnable = new ToastOrHideTask(4, this);
        activity.runOnUiThread(runnable);
    }
}
