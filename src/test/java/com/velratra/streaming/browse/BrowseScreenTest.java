/*
 * Drives the leanback browse screen under Robolectric against a BackendStandIn on port 18080,
 * checking its five header rows, the screens they launch and its deep links. Before each test,
 * signIn signs up and logs in the same user, stores the token in ApiClient and AppPreferences, and
 * installs games 101 and 103. After each test, stop halts the backend and resets the static
 * GamePlatforms filters. Loads finish on other threads, so tests poll with await, which also
 * advances the main looper. Launches are checked with started, which takes the next started intent
 * and checks that it targets CloudActivity with the expected cloud mode.
 */
package com.velratra.streaming.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.ObjectAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.tvprovider.media.tv.PreviewProgram;
import androidx.tvprovider.media.tv.TvContractCompat;

import com.velratra.stubs.BackendStandIn;
import com.velratra.stubs.GatewayStandIn;
import com.velratra.stubs.TvProviderStandIn;
import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.CloudActivity;
import com.velratra.streaming.UI.tv.LeanbackCloudActivity;
import com.velratra.streaming.UI.tv.fragments.leanback.AccountFragment;
import com.velratra.streaming.UI.tv.fragments.leanback.CloudFragment;
import com.velratra.streaming.UI.tv.fragments.leanback.CollectionsFragment;
import com.velratra.streaming.UI.tv.fragments.leanback.MyGamesFragment;
import com.velratra.streaming.UI.tv.fragments.leanback.SpeedTestFragment;
import com.velratra.streaming.network.api.model.Game;
import com.velratra.streaming.network.api.request.LoginRequest;
import com.velratra.streaming.network.api.request.SignUpRequest;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.api.ApiClient;
import app.api.callbacks.LibraryCallback;
import app.dialogs.GamePlatforms;
import gateway.GatewayStore;
import util.AppPreferences;
import util.ChannelPrograms;
import util.ExtraKeys;

/**
 * The landscape 1280 by 720 dp qualifiers give every test the same screen configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class BrowseScreenTest {
    /**
     * A fresh backend is started for each test and stopped in stop, so accounts, installs and
     * flags never carry over between tests.
     */
    private BackendStandIn backend;
    private Application app;
    /**
     * Replaced by every call to open, so it always controls the most recently opened activity;
     * freeCheckboxAndChangedFiltersReloadTheGrid pauses and resumes it.
     */
    private ActivityController<LeanbackCloudActivity> controller;

    @Before
    public void signIn() throws Exception {
        backend = BackendStandIn.start(18080);
        app = RuntimeEnvironment.getApplication();
        ApiClient.getAuthApi().signUp(new SignUpRequest("ann@example.com", "secret")).execute();
        // The token is set on ApiClient for the install calls below and in AppPreferences, which
        // the activity reads; expiredSessionOffersRetryAndMaintenanceOpensItsScreen overwrites the
        // stored copy to force a failing session.
        ApiClient.token = ApiClient.getAuthApi().login(new LoginRequest("ann@example.com", "secret")).execute().body().getData().getAccess_token();
        new AppPreferences(app).setToken(ApiClient.token);
        // Games 101 and 103 are installed, so the My Games row lists them in that order unless a
        // test deletes them first.
        ApiClient.getService().installGame(101).execute();
        ApiClient.getService().installGame(103).execute();
    }

    @After
    public void stop() {
        // The filter object is static and outlives the test, and
        // freeCheckboxAndChangedFiltersReloadTheGrid sets genreFilter to 1, so both fields go back
        // to 0 here.
        GamePlatforms.getFilter().freeFilter = 0;
        GamePlatforms.getFilter().genreFilter = 0;
        backend.stop();
    }

    /**
     * Each pass advances the main looper's clock by 100 ms and sleeps 10 ms of real time so
     * background threads can post their answers; it stops as soon as the condition holds, and
     * after 1500 passes the final assertTrue re-checks it and fails the test.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * With a null link the activity opens plainly; otherwise the URI becomes the intent data and
     * is handled as a deep link. setup() takes the activity through create, start and resume
     * before returning.
     */
    private LeanbackCloudActivity open(String link) {
        Intent intent = new Intent(app, LeanbackCloudActivity.class);
        if (link != null) intent.setData(Uri.parse(link));
        controller = Robolectric.buildActivity(LeanbackCloudActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * The browse fragment is looked up anew each time because an activity opened later replaces
     * it.
     */
    private static CloudFragment browse(LeanbackCloudActivity activity) {
        return (CloudFragment) activity.getSupportFragmentManager().findFragmentById(R.id.bf_container);
    }

    /** Selects a row and waits for its fragment to have a view. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T row(LeanbackCloudActivity activity, int position, Class<T> type) throws InterruptedException {
        // Selection swaps the main fragment asynchronously, so the wait needs the static
        // CloudFragment.currentRowId, the fragment's type and its view all to match before the
        // cast below can succeed.
        browse(activity).setSelectedPosition(position);
        await(() -> CloudFragment.currentRowId == position && type.isInstance(browse(activity).getMainFragment())
                && browse(activity).getMainFragment().getView() != null);
        return (T) browse(activity).getMainFragment();
    }

    private Intent started(int mode) {
        // getNextStartedActivity removes the intent from the queue, so each launch is checked once
        // and the next call sees the following launch; with no launch it returns null and the next
        // line throws.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CloudActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(mode, intent.getIntExtra(ExtraKeys.CLOUD_MODE, -1));
        return intent;
    }

    /**
     * Every item in the adapter is cast to Game, so a row holding other item types would throw
     * here.
     */
    private static List<Integer> ids(ObjectAdapter adapter) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < adapter.size(); i++) ids.add(((Game) adapter.get(i)).getId());
        return ids;
    }

    @Test
    public void fiveHeadersSideIndicatorAndSearchOrb() throws Exception {
        LeanbackCloudActivity activity = open(null);
        CloudFragment browse = browse(activity);
        // The expected header labels, in display order: my games, library, install, speed test,
        // account.
        int[] names = {R.string.menu_my_games, R.string.menu_library, R.string.menu_install, R.string.menu_speed_test, R.string.menu_my_account};
        ViewGroup headers = browse.getView().findViewById(R.id.browse_headers);
        assertEquals(5, headers.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(app.getString(names[i]), ((TextView) headers.getChildAt(i).findViewById(R.id.tv_header_item)).getText().toString());
        }
        browse.getView().findViewById(R.id.title_orb).performClick();
        // Clicking the search orb launches cloud mode 8.
        started(8);
        row(activity, 3, SpeedTestFragment.class);
        // Hiding the headers while the speed test row (position 3) is selected shows the sidebar,
        // where the speed icon is tinted full white and the library icon white60.
        browse.startHeadersTransition(false);
        await(() -> activity.sidebar.getVisibility() == View.VISIBLE);
        assertEquals(new PorterDuffColorFilter(app.getColor(R.color.white), PorterDuff.Mode.SRC_IN), activity.sideSpeed.getColorFilter());
        assertEquals(new PorterDuffColorFilter(app.getColor(R.color.white60), PorterDuff.Mode.SRC_IN), activity.sideLibrary.getColorFilter());
    }

    @Test
    public void myGamesRowShowsInstalledGamesOpensDetailsAndFillsTheHomeChannel() throws Exception {
        // The TV provider is registered before the activity opens, so the home channel and its
        // preview programs are written into it.
        Robolectric.setupContentProvider(TvProviderStandIn.class, TvContractCompat.AUTHORITY);
        LeanbackCloudActivity activity = open(null);
        MyGamesFragment games = row(activity, 0, MyGamesFragment.class);
        await(() -> games.gamesFragment.rowAdapter.size() == 2);
        assertEquals(List.of(101, 103), ids(games.gamesFragment.rowAdapter));
        await(() -> "Star Runner".equals(games.titleView.getText().toString()));
        // Clicking the second item, game 103, opens details (mode 7) for that id with INSTALL_MODE
        // set.
        games.gamesFragment.getOnItemViewClickedListener().onItemClicked(null, games.gamesFragment.rowAdapter.get(1), null, null);
        Intent details = started(7);
        assertEquals(103, details.getIntExtra(ExtraKeys.GAME_ID, -1));
        assertTrue(details.getBooleanExtra(ExtraKeys.INSTALL_MODE, false));

        // The activity stores the created channel's id under ChannelId, and 0 is the default
        // meaning no channel was made.
        long channel = PreferenceManager.getDefaultSharedPreferences(app).getLong("ChannelId", 0L);
        assertTrue(channel != 0L);
        // Reloading the installed games refreshes the channel, which then holds one preview
        // program per game, the second carrying id 103 in its intent URI.
        games.loadInstalledGames();
        await(() -> ChannelPrograms.getPreviewPrograms(app, channel).size() == 2);
        List<PreviewProgram> programs = ChannelPrograms.getPreviewPrograms(app, channel);
        assertEquals("103", programs.get(1).getIntentUri().getQueryParameter("id"));
    }

    @Test
    public void aSelectedGameWithoutAKnownGenreShowsNoGenres() throws Exception {
        LeanbackCloudActivity activity = open(null);
        MyGamesFragment games = row(activity, 0, MyGamesFragment.class);
        // Waiting for GamePlatforms.genres to load first means an empty genre line can only come
        // from genre 9 being unknown, not from genres not being loaded yet.
        await(() -> "Star Runner".equals(games.titleView.getText().toString()) && GamePlatforms.genres != null);
        Game game = new Gson().fromJson("{\"id\": 104, \"name\": \"Quiet Lake\", \"genre\": [9], \"platform\": [1], \"monetizeType\": \"free\", \"underEula\": true}", Game.class);
        games.gamesFragment.getOnItemViewSelectedListener().onItemSelected(null, game, null, null);
        assertEquals("Quiet Lake", games.titleView.getText().toString());
        assertEquals("", games.genresView.getText().toString());
    }

    @Test
    public void freeTimeNoticeAndEmptyMyGamesLeadingToTheLibraryGrid() throws Exception {
        // Both installs are removed and one hour of free time is set, so My Games shows its empty
        // layout and the activity launches mode 9.
        ApiClient.getService().deleteGame(101).execute();
        ApiClient.getService().deleteGame(103).execute();
        backend.setTimeLeft("ann@example.com", "01:00:00");
        LeanbackCloudActivity activity = open(null);
        MyGamesFragment games = row(activity, 0, MyGamesFragment.class);
        await(() -> games.noGamesLayout.getVisibility() == View.VISIBLE && shadowOf(app).peekNextStartedActivity() != null);
        started(9);
        // The empty-state button switches the main fragment to the library grid, which lists 101
        // and 102 under the heading "Most played".
        games.getView().findViewById(R.id.btn_games_epty).performClick();
        await(() -> browse(activity).getMainFragment() instanceof CollectionsFragment);
        CollectionsFragment library = (CollectionsFragment) browse(activity).getMainFragment();
        await(() -> library.gamesAdapter.size() == 2);
        assertEquals(List.of(101, 102), ids(library.gamesAdapter));
        assertEquals("Most played", library.descTopText.getText().toString());
        // Clicking the second tile opens details (mode 7) for game 102, and the filters button
        // opens mode 6.
        library.itemClickListener.onItemClicked(null, library.gamesAdapter.get(1), null, null);
        assertEquals(102, started(7).getIntExtra(ExtraKeys.GAME_ID, -1));
        library.filtersButton.performClick();
        started(6);
    }

    @Test
    public void answersArrivingWhileTheirViewIsGoneShowNoError() throws Exception {
        backend.setTimeLeft("ann@example.com", "01:00:00");
        LeanbackCloudActivity activity;
        // The stand-in answers under its lock: holding it keeps the answers back until the view is gone.
        synchronized (backend) {
            activity = open(null);
            row(activity, 0, MyGamesFragment.class);
            row(activity, 3, SpeedTestFragment.class);
        }
        // This preference is written only once the held-back answers arrive, which shows the lock
        // has been released and the backend has replied.
        await(() -> "01:00:00".equals(PreferenceManager.getDefaultSharedPreferences(app).getString("FreeTime", "")));
        CollectionsFragment library = row(activity, 1, CollectionsFragment.class);
        await(() -> library.gamesAdapter.size() == 2);
        // The current loader is kept so the wait below can tell when reloadLibrary has swapped in
        // a new one.
        LibraryCallback loader = library.collectionLoader;
        synchronized (backend) {
            // Reloading and then detaching the fragment inside the lock makes sure the library
            // answer can only arrive after the fragment's view is gone.
            library.reloadLibrary();
            library.getParentFragmentManager().beginTransaction().detach(library).commitNow();
        }
        // A second of idle time then lets any late callback run; no toast or launched screen may
        // follow from it.
        await(() -> library.collectionLoader != loader && !library.loading);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void freeCheckboxAndChangedFiltersReloadTheGrid() throws Exception {
        LeanbackCloudActivity activity = open(null);
        CollectionsFragment library = row(activity, 1, CollectionsFragment.class);
        await(() -> library.gamesAdapter.size() == 2);
        // With no filter set the indicator stays hidden, and ticking Free narrows the grid to game
        // 102.
        assertEquals(View.GONE, library.filterIndicator.getVisibility());
        library.freeCheckBox.performClick();
        await(() -> !library.loading && library.gamesAdapter.size() == 1);
        assertEquals(List.of(102), ids(library.gamesAdapter));
        // A genre filter plus the Refresh preference makes the pause and resume reload the grid;
        // genre 1 with Free ticked matches nothing, so the no-result layout and the filter
        // indicator show.
        GamePlatforms.getFilter().genreFilter = 1;
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("Refresh", true).apply();
        controller.pause().resume();
        await(() -> !library.loading && library.noResultLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, library.filterIndicator.getVisibility());
        // Unticking Free with genre 1 still set leaves only game 101.
        library.freeCheckBox.performClick();
        await(() -> !library.loading && library.gamesAdapter.size() == 1);
        assertEquals(List.of(101), ids(library.gamesAdapter));
        // The install row lists games 102 and 103 once the genre filter is cleared and it reloads.
        CollectionsFragment install = row(activity, 2, CollectionsFragment.class);
        GamePlatforms.getFilter().genreFilter = 0;
        install.reloadLibrary();
        await(() -> !install.loading && install.gamesAdapter.size() == 2);
        assertEquals(List.of(102, 103), ids(install.gamesAdapter));
    }

    @Test
    public void speedTestShowsZeroWithoutAGatewayThenTheMeasuredResult() throws Exception {
        LeanbackCloudActivity activity = open(null);
        SpeedTestFragment speed = row(activity, 3, SpeedTestFragment.class);
        speed.runTestButton.performClick();
        await(() -> speed.testAgainButton.getVisibility() == View.VISIBLE);
        // With no gateway listening, the measured band shows as 0.
        assertEquals("0", speed.bandText.getText().toString());
        GatewayStandIn gateway = GatewayStandIn.start(18081);
        try {
            // Retesting hides the button while the test runs and shows it again once results are
            // in.
            speed.testAgainButton.performClick();
            assertEquals(View.GONE, speed.testAgainButton.getVisibility());
            await(() -> speed.testAgainButton.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, speed.resultContainer.getVisibility());
            // The latency text shows the id of the first stored gateway result, whose address is
            // served on port 18081, and the measured band is above zero.
            assertEquals(String.valueOf(GatewayStore.getResults().get(0).id), speed.latencyText.getText().toString());
            assertEquals("https://sg2.localhost:18081", GatewayStore.getAddress(0));
            assertTrue(Integer.parseInt(speed.bandText.getText().toString()) > 0);
        } finally {
            gateway.stop();
        }
    }

    @Test
    public void speedTestViewMadeAgainWithoutANewAttachShowsTheIndicator() throws Exception {
        LeanbackCloudActivity activity = open(null);
        SpeedTestFragment speed = row(activity, 3, SpeedTestFragment.class);
        // Detaching and attaching rebuilds the view without a new attach to the activity; the
        // indicator must then sit inside the new view's ll_speed_progress, not the old one.
        speed.getParentFragmentManager().beginTransaction().detach(speed).commitNow();
        speed.getParentFragmentManager().beginTransaction().attach(speed).commitNow();
        assertEquals(speed.getView().findViewById(R.id.ll_speed_progress), speed.speedIndicator.getParent());
    }

    @Test
    public void expiredSessionOffersRetryAndMaintenanceOpensItsScreen() throws Exception {
        String token = ApiClient.token;
        // Only the stored token is replaced, so the activity starts with a bad session and shows
        // an alert dialog.
        new AppPreferences(app).setToken("expired");
        LeanbackCloudActivity activity = open(null);
        MyGamesFragment games = row(activity, 0, MyGamesFragment.class);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Restoring the real token before pressing the positive button lets the retry load both
        // installed games.
        ApiClient.token = token;
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> games.gamesFragment.rowAdapter.size() == 2);
        // With maintenance switched on, the next load launches mode 11.
        backend.setMaintenance(true);
        games.loadInstalledGames();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        started(11);
    }

    @Test
    public void accountRowShowsTheUserAndItsActionsOpenTheirScreens() throws Exception {
        LeanbackCloudActivity activity = open(null);
        AccountFragment account = row(activity, 4, AccountFragment.class);
        await(() -> account.subscribeList.getAdapter() != null);
        assertEquals("ann", account.profileNameText.getText().toString());
        // Without a subscription the account shows the cannot-play text.
        assertEquals(app.getString(R.string.you_cant_play), account.canPlayText.getText().toString());
        RecyclerView actions = account.actionsList;
        // The first four action buttons launch modes 0 to 3 in list order, and the first
        // subscription item launches mode 4.
        for (int mode = 0; mode < 4; mode++) {
            actions.findViewHolderForAdapterPosition(mode).itemView.findViewById(R.id.btn_profile_action).performClick();
            started(mode);
        }
        account.subscribeList.findViewHolderForAdapterPosition(0).itemView.performClick();
        started(4);

        // After a subscription is added, a newly opened activity shows the can-play text, and the
        // same subscription item launches mode 5.
        backend.addSubscription("ann@example.com");
        AccountFragment paid = row(open(null), 4, AccountFragment.class);
        await(() -> paid.subscribeList.getAdapter() != null);
        assertEquals(app.getString(R.string.you_can_play), paid.canPlayText.getText().toString());
        paid.subscribeList.findViewHolderForAdapterPosition(0).itemView.performClick();
        started(5);
    }

    @Test
    public void deepLinksOpenTheirScreens() throws Exception {
        assertEquals(LeanbackCloudActivity.class.getName(), app.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("velratra://cloud/game?id=1")), 0).activityInfo.name);
        // A play link launches mode 10 with the given id; a game link with eula=1 launches details
        // with INSTALL_MODE set.
        open("velratra://cloud/play?id=101");
        Intent play = started(10);
        assertEquals(101, play.getIntExtra(ExtraKeys.GAME_ID, -1));
        open("velratra://cloud/game?id=103&eula=1");
        assertTrue(started(7).getBooleanExtra(ExtraKeys.INSTALL_MODE, false));
        // A link by name needs a lookup first, so the launch arrives later; "road" resolves to
        // game 102.
        open("velratra://cloud/game?name=road");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(102, started(7).getIntExtra(ExtraKeys.GAME_ID, -1));
        // Clearing the static platforms list makes this platform-qualified link run with no
        // platforms cached; it resolves to game 103 and launches play.
        GamePlatforms.platforms = null;
        open("velratra://cloud/play?name=a&platform=epic%20games");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(103, started(10).getIntExtra(ExtraKeys.GAME_ID, -1));
        // Each row link selects the row at its index: favorite 0, library 1, install 2.
        String[] rows = {"favorite", "library", "install"};
        for (int i = 0; i < 3; i++) {
            LeanbackCloudActivity activity = open("velratra://cloud/" + rows[i]);
            // The loop index is copied into a local so the lambda can capture it.
            int position = i;
            await(() -> browse(activity).getSelectedPosition() == position && browse(activity).getMainFragment() != null);
        }
    }
}
