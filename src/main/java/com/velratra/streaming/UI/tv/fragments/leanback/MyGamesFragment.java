/*
 * Shows the user's installed games on a TV browse page. loadInstalledGames sends a user info
 * request and an installed-games request one after the other without waiting, then fills the row
 * adapter of the child GamesListFragment. On Android O and later it also mirrors the first ten
 * games into a home screen channel of preview programs. The info panel above the row shows a
 * game's genres and platform through bindGame, which loads the shared GamePlatforms lists first
 * when they are missing. Loading starts in onViewCreated, and onResume reloads only while the
 * static refreshNeeded flag is true; a successful games load clears that flag. Views are looked up
 * in onViewCreated, so every binding method needs it to have run first.
 */
package com.velratra.streaming.UI.tv.fragments.leanback;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.tvprovider.media.tv.PreviewProgram;

import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.CloudActivity;
import com.velratra.streaming.network.api.model.CommonErrorResponse;
import com.velratra.streaming.network.api.model.Game;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.api.ApiClient;
import app.api.callbacks.GameListCallback;
import app.api.callbacks.UserCallback;
import app.dialogs.GamePlatforms;
import app.listeners.CallbackDispatcher;
import app.listeners.LeanbackFragmentListener;
import app.listeners.LeanbackListener;
import app.listeners.MultiClickListener;
import app.listeners.ActionCallbacks;
import app.tv.listeners.BackgroundDrawableTarget;
import app.tv.listeners.UserSubscriptionCallback;
import util.ChannelPrograms;
import util.ExtraKeys;

import java.util.ArrayList;
import java.util.List;

public class MyGamesFragment extends Fragment implements BrowseSupportFragment.MainFragmentAdapterProvider{

    /**
     * Static, so it is shared by every instance. It is cleared when the view is created and after
     * each successful games load.
     */
    public static boolean refreshNeeded = false;
    public LinearLayout infoLayout;
    public ProgressBar progressBar;
    public TextView titleView;
    public TextView genresView;
    public TextView paymentView;
    public ImageView platformImage;
    public RelativeLayout gamesContainer;
    public GamesListFragment gamesFragment;
    public LinearLayout noGamesLayout;

    public GameLoadCallback contentListener;

    /**
     * Handed to BrowseSupportFragment through getMainFragmentAdapter so this plain Fragment can be
     * hosted as a browse page.
     */
    public final BrowseSupportFragment.MainFragmentAdapter<MyGamesFragment> mainFragmentAdapter = new BrowseSupportFragment.MainFragmentAdapter<>(this);

    /**
     * Shows the spinner first. bindGame(null) reloads the GamePlatforms lists, and their callbacks
     * then hide the genre and platform views because there is no game.
     */
    public final void loadInstalledGames() {
        setProgressVisible(true);
        bindGame(null);
        UserCallback userCallback = new UserCallback();
        // The user info result goes to UserSubscriptionCallback, separately from the games list
        // below.
        userCallback.listener = new UserSubscriptionCallback(this, getActivity());
        ApiClient.getApi()
                 .getUserInfo()
                 .enqueue(userCallback);
        GameListCallback gamesCallback = new GameListCallback();
        gamesCallback.listener = new GameListCallback.GameListListener() {
            @Override
            public void onGamesLoaded(List<Game> games) {
                // The row is cleared on every success, so a reload replaces the list instead of
                // adding to it.
                gamesFragment.rowAdapter.clear();
                setProgressVisible(false);
                refreshNeeded = false;
                if(games.size() > 0) {
                    noGamesLayout.setVisibility(View.GONE);
                    gamesFragment.rowAdapter.addAll(0, games);
                    final Context context = getContext();
                    // Keep the home screen channel in sync with the first installed games
                    if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // At most ten games go to the channel. For example, 25 installed games
                        // give the first 10, and 4 give all 4; subList is a view backed by games.
                        final List<Game> topGames = games.subList(0, Math.min(games.size(), 10));
                        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
                        final long channelId = sharedPref.getLong("ChannelId", 0L);
                        // A stored id of 0 means there is no channel yet. This branch only creates
                        // one and makes no updateProgram call on this load.
                        if (channelId == 0L) {
                            ChannelPrograms.createChannel(context);
                        } else {
                            // Any exception inside the sync, such as from a missing or non-numeric
                            // "id" parameter, ends the channel update silently; the row has
                            // already been filled by then.
                            try {
                                ArrayList progList = ChannelPrograms.getPreviewPrograms(context, channelId);
                                // With no existing programs, each top game is passed with program
                                // id 0 and code 0.
                                if (progList.isEmpty()) {
                                    for (Game game : topGames) {
                                        ChannelPrograms.updateProgram(context, game, channelId, 0, 0);
                                    }
                                } else {
                                    // Games and programs are paired by position. For example, 10
                                    // games and 7 programs give count 7: games 8 to 10 go through
                                    // the next loop, and the last loop has nothing to do.
                                    int count = Math.min(topGames.size(), progList.size());
                                    for (int i = 0; i < count; i++) {
                                        Game game = topGames.get(i);
                                        PreviewProgram program = (PreviewProgram) progList.get(i);
                                        if (game != null && program != null) {
                                            // The program's intent URI carries the game id in its
                                            // "id" query parameter. A match passes the program id
                                            // with code 1. Otherwise, the program id is passed
                                            // with a null game and code 2, and the game is passed
                                            // with id 0 and code 0.
                                            final int gameId = Integer.parseInt(program.getIntentUri().getQueryParameter("id"));
                                            if (gameId == game.getId()) {
                                                ChannelPrograms.updateProgram(context, game, channelId, program.getId(), 1);
                                            } else {
                                                ChannelPrograms.updateProgram(context, null, channelId, program.getId(), 2);
                                                ChannelPrograms.updateProgram(context, game, channelId, 0, 0);
                                            }
                                        }
                                    }
                                    // Games left over after pairing are passed like new games,
                                    // with id 0 and code 0.
                                    for (int i = count; i < topGames.size(); i++) {
                                        final Game game = topGames.get(i);
                                        if (game != null) {
                                            ChannelPrograms.updateProgram(context, game, channelId, 0, 0);
                                        }
                                    }
                                    // Programs left over after pairing are passed with a null game
                                    // and code 2.
                                    for (int i = count; i < progList.size(); i++) {
                                        final PreviewProgram program = (PreviewProgram) progList.get(i);
                                        if (program != null) {
                                            ChannelPrograms.updateProgram(context, null, channelId, program.getId(), 2);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else {
                    // With no installed games, the empty layout and a prompt title are shown, and
                    // a background image is loaded into BackgroundDrawableTarget.
                    noGamesLayout.setVisibility(View.VISIBLE);
                    titleView.setText(R.string.time_add);
                    titleView.setVisibility(View.VISIBLE);

                    // load(Integer) keys the resource by app version and night mode.
                    Glide.with(MyGamesFragment.this).load(R.drawable.my_games).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new BackgroundDrawableTarget(MyGamesFragment.this));
                }
            }

            @Override
            public void onError(String errorString) {
                // Hides the spinner, then parses the error body into a CommonErrorResponse with
                // Gson to get its message; the toast is skipped once the fragment is detached.
                setProgressVisible(false);
                Gson gson = new GsonBuilder().create();
                CommonErrorResponse response = gson.fromJson(errorString, CommonErrorResponse.class);
                if(getActivity() != null) {
                    Toast.makeText(getActivity(), response.getErrorMessage(), Toast.LENGTH_LONG).show();
                }
            }
        };
        // The unauthorized handler receives gamesCallback as well as this fragment.
        gamesCallback.unauthorizedHandler = new ActionCallbacks(3, this, gamesCallback);
        gamesCallback.maintenanceHandler = new LeanbackFragmentListener(4, this);
        ApiClient.getApi()
                 .getInstalled(null, null, null, "true", null)
                 .enqueue(gamesCallback);
    }

    /**
     * The info panel and the spinner always take opposite visibility.
     */
    public final void setProgressVisible(boolean visible) {
        this.infoLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        this.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Names follow the order of GamePlatforms.genres, not the game's own list, and the break adds
     * each known genre at most once. For example, known genres Action(1), RPG(2), Puzzle(3) with
     * item genres [3, 1] give "Action | Puzzle " with one trailing space.
     */
    public final void bindGenres(Game item) {
        if (item != null && item.getGenre().size() > 0) {
            genresView.setVisibility(View.VISIBLE);
            StringBuilder genres = new StringBuilder();
            List<Integer> itemGenres = item.getGenre();
            for (int i = 0; i < GamePlatforms.genres.size(); i++) {
                for (int j = 0; j < itemGenres.size(); j++) {
                    if ((itemGenres.get(j)) == GamePlatforms.genres.get(i).getId()) {
                        genres.append(GamePlatforms.genres.get(i).getName()).append(" | ");
                        break;
                    }
                }
            }
            // Cuts the last two characters of the trailing " | " separator. With no matching genre
            // the text is empty.
            if (genres.length() > 0) genres.delete(genres.length() - 2, genres.length());
            genresView.setText(genres.toString());
        } else {
            genresView.setVisibility(View.GONE);
        }

    }

    @Override
    public BrowseSupportFragment.MainFragmentAdapter<MyGamesFragment> getMainFragmentAdapter() {
        return mainFragmentAdapter;
    }

    /**
     * Only the icon of the first platform in the game's list is shown.
     */
    public final void bindPlatform(Game item) {
        if (item != null && item.getPlatform().size() > 0) {
            platformImage.setVisibility(View.VISIBLE);
            platformImage.setImageResource(GamePlatforms.getPlatformIcon((Integer) item.getPlatform().get(0)));
        } else {
            platformImage.setVisibility(View.GONE);
        }

    }

    /**
     * If either shared list is missing, the genre list is empty, or no game is given, both lists
     * are loaded again, and binding waits for their callbacks. Each callback binds only its own
     * part, so the platform and genres can appear at different times.
     */
    public final void bindGame(Game item) {
        if (GamePlatforms.genres == null || GamePlatforms.platforms == null || GamePlatforms.genres.size() == 0 || item == null ) {
            GamePlatforms gamePlatforms = new GamePlatforms();
            gamePlatforms.dataListener = new GamePlatforms.DataListener() {
                @Override
                public void onPlatformsLoaded() {
                    bindPlatform(item);
                }

                @Override
                public void onGenresLoaded() {
                    bindGenres(item);
                }

                @Override
                public void onError(String errorString) {
                    Gson gson = new GsonBuilder().create();
                    CommonErrorResponse response = gson.fromJson(errorString, CommonErrorResponse.class);
                    if(getActivity() != null){
                        Toast.makeText(getActivity(), response.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            };
            // Maintenance responses from the list requests go to this handler, which is given this
            // fragment.
            gamePlatforms.actionListener = new app.listeners.MaintenanceHandler(8, this);
            gamePlatforms.loadPlatforms();
            gamePlatforms.loadGenres();
        } else {
            bindGenres(item);
            bindPlatform(item);
        }

    }

    /**
     * Passes the mode, game id and install flag as extras under the ExtraKeys names.
     */
    public final void openCloudActivity(int cloudMode, int gameId, boolean installMode) {
        final Intent i = new Intent(getActivity(), CloudActivity.class);
        i.putExtra(ExtraKeys.CLOUD_MODE, cloudMode);
        i.putExtra(ExtraKeys.GAME_ID, gameId);
        i.putExtra(ExtraKeys.INSTALL_MODE, installMode);
        startActivity(i);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.tv_fragment_my_games, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when a flag is still true; after a successful load it stays false until
        // something sets it again.
        if (refreshNeeded) {
            loadInstalledGames();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        infoLayout = view.findViewById(R.id.ll_my_games_info);
        progressBar = view.findViewById(R.id.pb_my_games);
        genresView = view.findViewById(R.id.tv_my_games_genres);
        paymentView = view.findViewById(R.id.tv_my_games_payment);
        titleView = view.findViewById(R.id.tv_my_games_title);
        platformImage = view.findViewById(R.id.iv_my_games_platform_img);
        gamesContainer = view.findViewById(R.id.rl_my_games_container);
        noGamesLayout = view.findViewById(R.id.ll_no_games);
        view.findViewById(R.id.btn_games_epty).setOnClickListener(new MultiClickListener(3, this));

        // The child GamesListFragment is declared in this layout and found by the games_container
        // id.
        gamesFragment = (GamesListFragment) getChildFragmentManager()
                .findFragmentById(R.id.games_container);
        gamesFragment.setOnItemViewSelectedListener(new LeanbackListener(7, this));
        gamesFragment.setOnItemViewClickedListener(new CallbackDispatcher(6, this));
        // Clearing the flag before loading stops the onResume that follows view creation from
        // starting a second load.
        refreshNeeded = false;
        loadInstalledGames();
    }

    public interface GameLoadCallback{
    }
}
