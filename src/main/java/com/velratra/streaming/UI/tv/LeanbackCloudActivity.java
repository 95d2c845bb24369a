/*
 * Main leanback TV screen. onCreate copies the saved token and user data into ApiClient's static
 * fields, dims the six sidebar icons and registers a row-selection listener on CloudFragment. It
 * then routes an incoming deep-link URI by its first path segment. "play" and "game" links go to
 * handleDeepLink, which opens CloudActivity in mode 10 or 7 for a numeric id, or searches for the
 * game by name, loading the platform list first when none is cached. The other known segments only
 * move the browse fragment's selected row. openCloudActivity builds the CloudActivity intent with
 * its three extras.
 */
package com.velratra.streaming.UI.tv;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import util.AppPreferences;
import util.ExtraKeys;

import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.fragments.leanback.CloudFragment;
import com.velratra.streaming.network.api.model.Platform;

import app.crashlytics.Crashlytics;
import app.listeners.CallbackDispatcher;
import app.listeners.LeanbackListener;
import app.listeners.LeanbackLoginCallback;
import app.listeners.LeanbackSearchCallback;
import app.listeners.PlayerCallbacks;
import app.api.callbacks.GameSearchCallback;
import app.dialogs.GamePlatforms;
import app.api.ApiClient;

import java.util.List;

public class LeanbackCloudActivity extends FragmentActivity {

    public static final int RESULT_NONE = 0;

    public ImageView sideMyGames, sideLibrary, sideInstall, sideSpeed, sideAccount, sideSearch;
    public AppPreferences settings;
    public RelativeLayout sidebar;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_leanback);
        settings = new AppPreferences(this);
        String token = settings.getToken();
        // A missing "User_data" entry becomes an empty string.
        String userData = settings.preferences.getString("User_data", "");
        ApiClient.token = token;
        ApiClient.userData = userData;
        ApiClient.listener = new LeanbackListener(0, this);
        sidebar = findViewById(R.id.rl_sidebar);
        sideMyGames = findViewById(R.id.iv_side_my_games);
        // Each icon is tinted white60 with SRC_IN, which replaces the icon's colours but keeps its
        // shape and transparency.
        sideMyGames.setColorFilter(ContextCompat.getColor(this, R.color.white60), PorterDuff.Mode.SRC_IN);
        sideLibrary = findViewById(R.id.iv_side_library);
        sideLibrary.setColorFilter(ContextCompat.getColor(this, R.color.white60), PorterDuff.Mode.SRC_IN);
        sideInstall = findViewById(R.id.iv_side_install);
        sideInstall.setColorFilter(ContextCompat.getColor(this, R.color.white60), PorterDuff.Mode.SRC_IN);
        sideSpeed = findViewById(R.id.iv_side_speed);
        sideSpeed.setColorFilter(ContextCompat.getColor(this, R.color.white60), PorterDuff.Mode.SRC_IN);
        sideAccount = findViewById(R.id.iv_side_account);
        sideAccount.setColorFilter(ContextCompat.getColor(this, R.color.white60), PorterDuff.Mode.SRC_IN);
        sideSearch = findViewById(R.id.iv_side_search);
        sideSearch.setColorFilter(ContextCompat.getColor(this, R.color.white60), PorterDuff.Mode.SRC_IN);
        CloudFragment.rowSelectionListener = new CallbackDispatcher(1, this);
        Intent intent = getIntent();
        if(intent != null) {
            Uri uri = intent.getData();
            if(uri != null) {
                List<String> parts =  uri.getPathSegments();
                // The browse fragment may be absent, so each selection case checks for null first.
                CloudFragment fragment = (CloudFragment) getSupportFragmentManager().findFragmentById(R.id.bf_container);
                if(!parts.isEmpty()) {
                    // Unknown first segments are ignored. For example, the path /game with ?id=42
                    // gives segment "game", which opens CloudActivity in mode 7, the game-details
                    // screen, for id 42.
                    switch(parts.get(0)) {
                        case "play":
                            handleDeepLink(uri, 10);
                            break;
                        case "game":
                            handleDeepLink(uri, 7);
                            break;
                        case "favorite":
                            if(fragment != null) fragment.setSelectedPosition(0);
                            break;
                        case "library":
                            if(fragment != null) fragment.setSelectedPosition(1);
                            break;
                        case "install":
                            if(fragment != null) fragment.setSelectedPosition(2);
                            break;
                    }
                }
            }
        }
    }

    /**
     * cloudMode must be one of CloudActivity.onResume's cases, here 7 for details or 10 for the
     * subscription check. gameId and installMode are read there in onCreate.
     */
    public final void openCloudActivity(int cloudMode, int gameId, boolean installMode) {
        Intent intent = new Intent(this, CloudActivity.class);
        intent.putExtra(ExtraKeys.CLOUD_MODE, cloudMode);
        intent.putExtra(ExtraKeys.GAME_ID, gameId);
        intent.putExtra(ExtraKeys.INSTALL_MODE, installMode);
        startActivity(intent);
    }

    /**
     * Compares platform names in order, ignoring case, so "pc" matches "PC". The first match sends
     * one search request and stops the loop. If nothing matches, including an empty list, no
     * request is sent and a "results not found" toast is shown.
     */
    public final void searchPlatformGame(int mode, String id, String platform) {
        int platformId = -1;
        for(Platform p : GamePlatforms.platforms) {
            if(p.getName().equalsIgnoreCase(platform)) {
                platformId = p.getId();
                GameSearchCallback callback = new GameSearchCallback();
                callback.listener = new LeanbackSearchCallback(
                        this,
                        platformId,
                        mode);
                callback.maintenanceHandler = new PlayerCallbacks(1, this);
                // id here is the game name passed on from handleDeepLink, so the search is by
                // name.
                ApiClient.getService().searchGame(id, "true").enqueue(callback);
                break;
            }
        }
        if(platformId == -1)
            Toast.makeText(this, getString(R.string.results_not_found), Toast.LENGTH_LONG).show();
    }

    /**
     * A query "id" takes precedence over "name". With neither parameter the link does nothing.
     * With a name, the "platform" parameter decides whether the search is narrowed to one
     * platform.
     */
    public final void handleDeepLink(Uri uri, int mode) {
        String id = uri.getQueryParameter("id");
        String name = uri.getQueryParameter("name");
        String eula = uri.getQueryParameter("eula");
        String platform = uri.getQueryParameter("platform");
        boolean installMode = false;
        int gameId = -1;
        if(id != null) {
            //переход по id игры + режим
            try {
                // An unparsable id is recorded and shown as a toast, and gameId stays -1.
                gameId = Integer.parseInt(id);
            } catch (Exception e) {
                Crashlytics.getInstance().recordException(e);
                Toast.makeText(this, getString(R.string.oops_error), Toast.LENGTH_LONG).show();
            }
            // Only a value above 0 turns on install mode: eula=1 opens install details and eula=0
            // opens normal details. A bad value is reported the same way as a bad id.
            if(eula != null) try {
                int value = Integer.parseInt(eula);
                if(value > 0)
                    installMode = true;
            } catch (Exception e) {
                Crashlytics.getInstance().recordException(e);
                Toast.makeText(this, getString(R.string.oops_error), Toast.LENGTH_LONG).show();
            }
            // A negative id such as -5 parses without error but still takes the fallback path,
            // which selects the library row.
            if(gameId >= 0)
                openCloudActivity(mode, gameId, installMode);
            else {
                CloudFragment fragment = (CloudFragment) getSupportFragmentManager().findFragmentById(R.id.bf_container);
                if(fragment != null)
                    fragment.setSelectedPosition(1);
                else Toast.makeText(
                        this,
                        getString(R.string.oops_error),
                        Toast.LENGTH_LONG)
                        .show();
            }
        }
        else {
            if(name != null) {
                //переход по поиску игры
                if(platform == null) {
                    // With no platform given, the search runs with platform id -1.
                    GameSearchCallback callback = new GameSearchCallback();
                    callback.listener = new LeanbackSearchCallback(
                            this,
                            -1,
                            mode);
                    callback.maintenanceHandler = new PlayerCallbacks(1, this);
                    ApiClient.getService().searchGame(name, "true").enqueue(callback);
                }
                else {
                    //переход по спецю платформы
                    if(GamePlatforms.platforms == null) {
                        GamePlatforms gamePlatforms = new GamePlatforms();
                        gamePlatforms.dataListener = new LeanbackLoginCallback(this, mode, name, platform);
                        gamePlatforms.actionListener = new app.listeners.MaintenanceHandler(1, this);
                        gamePlatforms.loadPlatforms();
                    }
                    else {
                        searchPlatformGame(mode, name, platform);
                    }
                }
            }
        }
    }
}
