/*
 * Hosts the TV cloud screens in a single container. onCreate reads the requested mode, game id and
 * install flag from the launching intent, and every onResume swaps the matching fragment into
 * R.id.cloud_container; an unknown mode shows an error screen instead. Most screens are built
 * once, cached in fields and wired back to this activity as their host or listener, so later
 * resumes reuse them. Mode 10 starts a throttled subscription request behind a loading overlay.
 * showStartScreen removes that overlay and then either adds the before-start screen or launches
 * StreamActivity. Back handling restores the saved game filter or returns to game details, and
 * signOut clears stored credentials, preview programs and the Google session before closing the
 * task.
 */
package com.velratra.streaming.UI.tv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.tvprovider.media.tv.PreviewProgram;
import androidx.tvprovider.media.tv.TvContractCompat;

import com.velratra.streaming.R;
import com.velratra.streaming.network.api.model.CommonErrorResponse;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.tv.fragments.AboutOsFragment;
import app.tv.fragments.ActiveDevicesFragment;
import app.tv.fragments.BeforeStartFragment;
import app.tv.fragments.FiltersFragment;
import app.tv.fragments.FragmentNavigator;
import app.tv.fragments.FreeTimeFragment;
import app.tv.fragments.GameDetailsFragment;
import app.tv.fragments.HelpFragment;
import app.tv.fragments.InstallDetailsFragment;
import app.tv.fragments.LogoutDialogFragment;
import app.tv.pages.RestartFragment;
import app.tv.fragments.SubscribeInfoFragment;
import app.tv.fragments.SubscriptionFragment;
import app.listeners.AdapterCallbacks;
import app.listeners.CallbackDispatcher;
import app.listeners.CloudFragmentListener;
import app.listeners.CloudSubscribeCallback;
import app.listeners.PlayerCallbacks;
import app.api.callbacks.SubscriptionInfoCallback;
import util.AppPreferences;
import util.ChannelPrograms;
import util.ExtraKeys;
import app.dialogs.GamePlatforms;
import model.Settings;
import app.api.ActionListener;
import app.api.ApiClient;
import timing.ActionTimer;
import app.rows.BoostRow;
import screens.LoadingFragment;
import app.tv.fragments.SearchFragment;

import java.util.List;

public class CloudActivity extends FragmentActivity implements FragmentNavigator, GameDetailsFragment.GameDetailsHost, ActionListener {

    /**
     * Equal to the mode value that onResume maps to the active-devices screen.
     */
    public static final int defaultScreen = 0;
    /**
     * Is -1 when the intent has no CLOUD_MODE extra, and that value lands in onResume's default
     * branch, so the error screen is shown.
     */
    public int startMode;
    /**
     * Set in onCreate before any transaction runs, because every fragment transaction below
     * targets this id.
     */
    public int containerId;
    /**
     * Is -1 when the extra is absent. showGameDetails accepts 0 and above, but startStream needs
     * more than 0. For example, id 0 opens details but cannot start a stream.
     */
    public int gameId;
    /**
     * Passed to BeforeStartFragment as the int argument under the key "BeforeStartFragment".
     */
    public int beforeStartMode;
    /**
     * Set to true only when the filters screen is shown. It makes onBackPressed put the filter
     * snapshot back before finishing.
     */
    public boolean fromOverlay;
    /**
     * When true, the first back press clears it and reopens game details instead of finishing.
     */
    public boolean pendingExit;
    public boolean installMode;
    public FragmentManager fragmentManager;
    /**
     * Snapshot of the global game filter. It is filled only while null, so later resumes of the
     * filters screen keep the snapshot taken on the first visit.
     */
    public Settings savedState;
    public AppPreferences settings;
    public ActiveDevicesFragment activeDevicesFragment;
    public HelpFragment helpFragment;
    public AboutOsFragment aboutOsFragment;
    public LogoutDialogFragment logoutDialogFragment;
    public SubscriptionFragment subscriptionFragment;
    public LoadingFragment loadingFragment;
    public SubscribeInfoFragment subscribeInfoFragment;
    /**
     * Used only by showError to parse error JSON.
     */
    public Gson gson;
    public FiltersFragment filtersFragment;

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_cloud);
        containerId = R.id.cloud_container;
        fragmentManager = getSupportFragmentManager();

        settings = new AppPreferences(this);
        gson = new GsonBuilder().create();
        Intent intent = getIntent();
        startMode = intent.getIntExtra(ExtraKeys.CLOUD_MODE, -1);
        gameId = intent.getIntExtra(ExtraKeys.GAME_ID, -1);
        installMode = intent.getBooleanExtra(ExtraKeys.INSTALL_MODE, false);
        fromOverlay = false;
        pendingExit = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // startMode is the screen requested by the launching activity
        switch(startMode) {
            case 0:
                if(activeDevicesFragment == null) {
                    activeDevicesFragment = new ActiveDevicesFragment();
                    // This activity serves as both the session repository and the sessions fetcher
                    // for this screen.
                    activeDevicesFragment.sessionRepo = this;
                    activeDevicesFragment.sessionsFetcher = this;
                }
                fragmentManager.beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                        .replace(containerId, activeDevicesFragment)
                        .commit();
                break;
            case 1:
                if(helpFragment == null) {
                    helpFragment = new HelpFragment();
                    helpFragment.host = this;
                }
                fragmentManager.beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                        .replace(containerId, helpFragment)
                        .commit();
                break;
            case 2:
                if(aboutOsFragment == null) {
                    aboutOsFragment = new AboutOsFragment();
                    aboutOsFragment.systemInfo = this;
                }
                fragmentManager.beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                        .replace(containerId, aboutOsFragment)
                        .commit();
                break;
            case 3:
                if(logoutDialogFragment == null) {
                    logoutDialogFragment = new LogoutDialogFragment();
                    logoutDialogFragment.callback = this;
                    logoutDialogFragment.listener = new PlayerCallbacks(0, this);
                }
                fragmentManager.beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                        .replace(containerId, logoutDialogFragment)
                        .commit();
                break;
            case 4:
                showSubscribeInfoFragment();
                break;
            case 5:
                if(subscriptionFragment == null) {
                    subscriptionFragment = new SubscriptionFragment();
                    subscriptionFragment.listener = this;
                }
                fragmentManager.beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                        .replace(containerId, subscriptionFragment).commit();
                break;
            case 6:
                if(filtersFragment == null) {
                    filtersFragment = new FiltersFragment();
                    filtersFragment.navigator = this;
                    filtersFragment.actionListener = this;
                }
                // keep the filter as it was on arrival so that back can restore it
                if(savedState == null) {
                    // Each field is copied into a new Settings object instead of keeping a
                    // reference, so edits made to the live filter on the filters screen do not
                    // reach the snapshot.
                    savedState = new Settings();
                    savedState.platformFilter = GamePlatforms.getFilter().platformFilter;
                    savedState.genreFilter = GamePlatforms.getFilter().genreFilter;
                    savedState.sortOrder = GamePlatforms.getFilter().sortOrder;
                }
                // Marks that back must restore savedState.
                fromOverlay = true;
                fragmentManager.beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                        .replace(containerId, filtersFragment)
                        .commit();
                break;
            case 7:
                showGameDetails();
                break;
            case 8:
                // Search and free-time screens are created fresh on each resume, unlike the cached
                // screens above.
                SearchFragment searchScreen = new SearchFragment();
                searchScreen.navigator = this;
                searchScreen.host = this;
                fragmentManager.beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                        .replace(containerId, searchScreen)
                        .commit();
                break;
            case 9:
                FreeTimeFragment freeTimeFragment = new FreeTimeFragment();
                freeTimeFragment.freeTimeListener = this;
                fragmentManager.beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                        .replace(containerId, freeTimeFragment)
                        .commit();
                break;
            case 10:
                // Because of the 3-second throttle inside, a resume that follows the previous
                // request within 3 seconds changes nothing on screen.
                loadSubscriptionInfo(gameId);
                break;
            case 11:
                showRestartFragment();
                break;
            default:
                // Gson parses this text into CommonErrorResponse, and its message is what the user
                // sees.
                showError("{error_code:1,error_message:'Oops… something went wrong!'}");
                break;
        }
    }

    /**
     * Static, with the activity passed in. The "ShowBefore" preference defaults to true, so the
     * before-start screen appears unless false was stored; otherwise the stream starts at once.
     * The screen is added, not replaced, so it sits over the current content.
     */
    public static void showStartScreen(CloudActivity activity) {
        activity.removeLoadingFragment();
        boolean show = activity.settings.preferences.getBoolean("ShowBefore", true);
        if(show) {
            Bundle bundle = new Bundle();
            bundle.putInt("BeforeStartFragment", activity.beforeStartMode);
            BeforeStartFragment beforeStartFragment = new BeforeStartFragment();
            beforeStartFragment.setArguments(bundle);
            beforeStartFragment.listener = new AdapterCallbacks(activity, beforeStartFragment);
            if(!beforeStartFragment.isAdded())
                activity.fragmentManager.beginTransaction()
                        .add(activity.containerId, beforeStartFragment)
                        .commit();
        }
        else {
            activity.startStream();
        }
    }

    @Override
    public final void showRestartFragment() {
        try {
            RestartFragment restartFragment = new RestartFragment();
            fragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .replace(containerId, restartFragment)
                    .commitAllowingStateLoss();
        } catch (Exception ignored) {}
    }

    /** The maintenance handler: shows the maintenance screen (mode 11). */
    @Override
    public final void onMaintenance() {
        showRestartFragment();
    }

    /** "Launch" on the sessions-limit screen: go on to the start screen despite the other sessions. */
    public final void confirmSessionsLimit() {
        showStartScreen(this);
    }

    /**
     * Does nothing when the overlay was never created or is not currently attached.
     */
    public final void removeLoadingFragment() {
        if(loadingFragment != null && loadingFragment.isAdded())
            fragmentManager.beginTransaction()
                    .remove(loadingFragment)
                    .commit();
    }

    /**
     * A positive code writes "Refresh" = true with apply, which saves in the background, and then
     * finishes. Zero or a negative code finishes without touching preferences. For example, 1 sets
     * the flag and 0 does not.
     */
    public final void finishWithRefresh(int code) {
        if(code > 0) {
            SharedPreferences.Editor editor = settings.preferences.edit();
            editor.putBoolean("Refresh", true);
            editor.apply();
        }
        finish();
    }

    @Override
    public final void onBackPressed() {
        if(fromOverlay) {
            // The snapshot object itself becomes the global filter, undoing changes made on the
            // filters screen.
            GamePlatforms.filter = savedState;
        }
        else if(pendingExit) {
            // Cleared before reopening details, so the next back press finishes the activity.
            pendingExit = false;
            showGameDetails();
            return;
        }

        finish();
    }

    /**
     * Steps run in this order: reset the shared filter, blank the stored token and user data,
     * delete this app's home-screen preview programs, start the Google sign-out, then close every
     * activity in the task. finishAffinity runs right away, without waiting for the sign-out
     * listener.
     */
    public static void signOut(CloudActivity activity) {
        if(GamePlatforms.getFilter() != null) {
            // Restores the filter defaults: platform 0, genre 0, sort order 1, first page.
            GamePlatforms.filter.platformFilter = 0;
            GamePlatforms.filter.genreFilter = 0;
            GamePlatforms.filter.sortOrder = 1;
            GamePlatforms.getFilter().page = 0;
        }
        activity.settings.setToken("");
        activity.settings.setUserData("");
        try {
            // With no stored channel the id falls back to 0. Any failure while listing or deleting
            // programs is swallowed, so sign-out still continues.
            long id = PreferenceManager.getDefaultSharedPreferences(activity).getLong("ChannelId", 0L);
            List<PreviewProgram> programs = ChannelPrograms.getPreviewPrograms(activity, id);
            for(PreviewProgram program : programs) {
                long programId = program.getId();
                // Each program is deleted through its own preview-program URI.
                activity.getContentResolver().delete(TvContractCompat.buildPreviewProgramUri(programId), null, null);
            }
        } catch (Exception ignored) {}
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.token_id))
                .requestEmail()
                .build();
        GoogleSignIn.getClient(activity, gso)
                .signOut()
                .addOnCompleteListener(activity, new CloudFragmentListener(0, activity));
        activity.finishAffinity();
    }

    /**
     * Parses the JSON, shows its message in the fragment returned by BoostRow.create, and replaces
     * the current screen with it. If parsing or the transaction throws, the exception is swallowed
     * and the current screen stays.
     */
    public final void showError(String json) {
        try {
            CommonErrorResponse errorResponse = gson.fromJson(json, CommonErrorResponse.class);
            BoostRow messageFragment = BoostRow.create(errorResponse.getErrorMessage());
            messageFragment.listener = new CallbackDispatcher(0, this);
            fragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .replace(containerId, messageFragment)
                    .commit();
        } catch (Exception ignored) {}
    }

    /**
     * An id of 0 or more opens a details screen. installMode chooses InstallDetailsFragment, with
     * the id under "InstallDetailsFragmentExtra", over GameDetailsFragment, with the id under
     * "GameDetailsFragmentExtraId". A negative id shows the error screen.
     */
    public final void showGameDetails() {
        if(gameId > -1) {
            if(installMode) {
                Bundle bundle = new Bundle();
                bundle.putInt("InstallDetailsFragmentExtra", gameId);
                InstallDetailsFragment detailsFragment = new InstallDetailsFragment();
                detailsFragment.setArguments(bundle);
                detailsFragment.host = this;
                detailsFragment.dialogs = this;
                fragmentManager.beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                        .replace(containerId, detailsFragment)
                        .commit();
            }
            else {
                Bundle bundle = new Bundle();
                bundle.putInt("GameDetailsFragmentExtraId", gameId);
                GameDetailsFragment detailsFragment = new GameDetailsFragment();
                detailsFragment.setArguments(bundle);
                detailsFragment.host = this;
                detailsFragment.dialogs = this;
                fragmentManager.beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                        .replace(containerId, detailsFragment)
                        .commit();
            }
        }
        else {
            showError("{error_code:1,error_message:'Oops… something went wrong!'}");
        }
    }

    /**
     * The fragment is built once and reused on later calls.
     */
    public final void showSubscribeInfoFragment() {
        if(subscribeInfoFragment == null) {
            subscribeInfoFragment = new SubscribeInfoFragment();
            subscribeInfoFragment.subscribeInfoListener = this;
        }
        fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .replace(containerId, subscribeInfoFragment)
                .commit();
    }

    /**
     * Needs a game id above 0. For example, gameId 5 starts StreamActivity with STREAM_ID 5, while
     * 0 or -1 shows the error screen.
     */
    public final void startStream() {
        if(gameId > 0) {
            Intent intent = new Intent(this, StreamActivity.class);
            intent.putExtra(ExtraKeys.STREAM_ID, gameId);
            startActivity(intent);
        }
        else {
            showError("{error_code:1,error_message:'Oops… something went wrong!'}");
        }
    }

    /**
     * ActionTimer.lastActionTime is static, so every caller that updates it shares the same
     * throttle. Example: a last action at 10,000 ms and a call at 12,500 ms gives a difference of
     * 2,500, which is not over 3,000, so the call is ignored; a call at 13,001 ms goes ahead.
     */
    public final void loadSubscriptionInfo(int gameId) {
        // ignore repeated requests within 3 seconds
        if(System.currentTimeMillis() - ActionTimer.lastActionTime > 3000L) {
            // The time is stamped before the request is sent, so a failed request still blocks
            // retries for 3 seconds.
            ActionTimer.lastActionTime = System.currentTimeMillis();
            if(loadingFragment == null)
                loadingFragment = new LoadingFragment();
            // Added over the current screen rather than replacing it, and skipped if already
            // attached, so repeated calls never stack overlays.
            if(!loadingFragment.isAdded())
                fragmentManager.beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                        .add(containerId, loadingFragment)
                        .commit();
            SubscriptionInfoCallback callback = new SubscriptionInfoCallback();
            callback.listener = new CloudSubscribeCallback(this, gameId);
            callback.actionListener = this;
            // Asynchronous. The result goes to the callback, whose listener carries this game id
            // and whose action listener is this activity.
            ApiClient.getService().getSubscriptionInfo(true).enqueue(callback);
        }
    }
}
