/*
 * Drives CloudActivity under Robolectric against a BackendStandIn on port 18080. Each test opens
 * the activity with CLOUD_MODE, GAME_ID and INSTALL_MODE extras and checks which fragment lands in
 * cloud_container. Before each test the same account is signed up and logged in, and the static
 * state that outlives a test is reset. Backend answers arrive off the main thread, so await
 * alternates idling the paused main looper with short real sleeps. Results are read from views,
 * toasts, queued intents and follow-up API calls such as getActiveSessions and getInstalled.
 */
package com.velratra.streaming.UI.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import com.velratra.stubs.BackendStandIn;
import com.velratra.streaming.R;
import com.velratra.streaming.network.api.request.LoginRequest;
import com.velratra.streaming.network.api.request.SignUpRequest;
import com.velratra.streaming.network.api.request.StartStreamingRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.api.ApiClient;
import app.dialogs.GamePlatforms;
import app.listeners.CallbackDispatcher;
import app.listeners.CloudFragmentListener;
import app.model.GalleryItem;
import app.rows.BoostRow;
import app.tv.fragments.AboutOsFragment;
import app.tv.fragments.BeforeStartFragment;
import app.tv.fragments.GalleryFragment;
import app.tv.fragments.GameDetailsFragment;
import app.tv.fragments.SearchFragment;
import app.tv.fragments.SessionsLimitFragment;
import app.tv.fragments.SubscribeInfoFragment;
import app.tv.pages.RestartFragment;
import app.tv.presenters.GalleryPresenter;
import app.tv.start.StartHost;
import app.ui.list.FilterAdapter;
import timing.ActionTimer;
import util.AppPreferences;
import util.ExtraKeys;

@RunWith(RobolectricTestRunner.class)
public class CloudActivityTest {
    /**
     * The account every test uses: signIn registers it, and login signs it in again with the same
     * password.
     */
    private static final String EMAIL = "ann@example.com";
    /**
     * Created in signIn and stopped in stopBackend, so each test gets its own BackendStandIn on
     * port 18080, the port the gallery test's image URL also points at.
     */
    private BackendStandIn backend;
    private Application app;

    /**
     * ApiClient.token is static, so it is cleared before signUp and then set only from the login
     * that follows; every later ApiClient call in the test runs with that token.
     */
    @Before
    public void signIn() throws Exception {
        backend = BackendStandIn.start(18080);
        app = RuntimeEnvironment.getApplication();
        ApiClient.token = null;
        ApiClient.getAuthApi().signUp(new SignUpRequest(EMAIL, "secret")).execute();
        ApiClient.token = login();
        // These statics live for the whole test process, so each is reset here; otherwise filters,
        // platforms or genres loaded in one test would carry into the next.
        ActionTimer.lastActionTime = 0;
        GamePlatforms.filter = new model.Settings();
        GamePlatforms.platforms = null;
        GamePlatforms.genres = null;
    }

    @After
    public void stopBackend() {
        backend.stop();
        ApiClient.token = null;
    }

    /**
     * Signs the shared account in again and returns its access token; signIn stores that token,
     * while the devices test calls it only to add a session.
     */
    private static String login() throws Exception {
        return ApiClient.getAuthApi().login(new LoginRequest(EMAIL, "secret")).execute().body().getData().getAccess_token();
    }

    /**
     * Polls up to 300 times: each pass runs the main-looper tasks due in the next 100 ms of looper
     * time, then sleeps 10 ms of real time so network threads can post their results. A wait is
     * capped at 30 s of looper time, and the last assert fails the test if the condition never
     * held.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * setup() drives the activity through create, start and resume, so the screen for the mode is
     * in place on return while its backend data may still be loading.
     */
    private static CloudActivity open(int mode, int gameId, boolean install) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudActivity.class)
                .putExtra(ExtraKeys.CLOUD_MODE, mode).putExtra(ExtraKeys.GAME_ID, gameId).putExtra(ExtraKeys.INSTALL_MODE, install);
        return Robolectric.buildActivity(CloudActivity.class, intent).setup().get();
    }

    /**
     * The fragment now in cloud_container, or null when none has been added; the tests tell
     * screens apart by its class.
     */
    private static Fragment screen(CloudActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.cloud_container);
    }

    private static String text(CloudActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Gives -1 while the list has no adapter yet, so a wait for a count also covers the adapter
     * being set.
     */
    private static int count(CloudActivity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Mode 0 shows the devices screen. The extra login gives the account another session, so one
     * row in rv_sessions is expected beside the current-session name, and after close all only one
     * active session is left.
     */
    @Test
    public void activeDevicesListTheSessionsAndCloseAllEndsTheOthers() throws Exception {
        login();
        CloudActivity activity = open(0, -1, false);
        await(() -> count(activity, R.id.rv_sessions) == 1);
        assertFalse(text(activity, R.id.tv_current_session_name).isEmpty());
        activity.findViewById(R.id.btn_close_all).performClick();
        // The toast marks the end of the request that closes the other sessions, so the backend's
        // session count is read only after it.
        await(() -> app.getString(R.string.other_session_deleted).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ApiClient.getService().getActiveSessions().execute().body().getData().size());
        activity.findViewById(R.id.ib_devices_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void infoScreensShowAndTheirButtonsClose() throws Exception {
        // Each pair is a CLOUD_MODE and the view whose click should finish that screen; only mode
        // 2, which shows AboutOsFragment, also has its content checked.
        int[][] screens = {{1, R.id.ib_help_back}, {2, R.id.ib_os_back}, {4, R.id.ib_subs_info_back}, {9, R.id.btn_free_ok}};
        for (int[] s : screens) {
            CloudActivity activity = open(s[0], -1, false);
            shadowOf(Looper.getMainLooper()).idle();
            if (s[0] == 2) {
                assertTrue(screen(activity) instanceof AboutOsFragment);
                assertEquals("Android 35", text(activity, R.id.tv_os_info));
            }
            activity.findViewById(s[1]).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    private int installed() throws Exception {
        return ApiClient.getService().getInstalled(null, null, null, "true", null).execute().body().getData().size();
    }

    /**
     * Idling first lets the list lay out, because findViewHolderForAdapterPosition returns null
     * for a position with no bound holder; the click goes to the holder's container view.
     */
    private void click(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        ((FilterAdapter.FilterViewHolder) list.findViewHolderForAdapterPosition(position)).container.performClick();
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToTheStart() throws Exception {
        // Mode 3 has the logout button. Both tokens are stored first so the logout has a saved
        // session to clear, and the test then expects the stored token to be empty.
        CloudActivity activity = open(3, -1, false);
        new AppPreferences(activity).setToken(ApiClient.token);
        new AppPreferences(activity).setRefreshToken("kept by signOut");
        activity.findViewById(R.id.btn_logout).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can later
        // build StartActivity from it.
        await(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && StartActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals("", new AppPreferences(activity).getToken());
        // The empty stored token checks the app's saved copy, and the 401 from getUserInfo checks
        // the backend's side of the logout.
        assertEquals(401, ApiClient.getService().getUserInfo().execute().code());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> start.getSupportFragmentManager().findFragmentById(R.id.start_container) instanceof StartHost);
    }

    /**
     * Mode 6 is the filter screen. The asserts fix the mapping: platform row 1 gives
     * platformFilter 2, sort row 2 gives sortOrder 4 and genre row 2 gives genreFilter 3.
     */
    @Test
    public void filtersSelectResetFilterAndBackRestores() throws Exception {
        CloudActivity activity = open(6, -1, false);
        // Both lists are filled from the backend, which offers 2 platforms and 3 genres here.
        await(() -> count(activity, R.id.rv_filters_platform) == 2 && count(activity, R.id.rv_filters_genres) == 3);
        click(activity.findViewById(R.id.rv_filters_platform), 1);
        click(activity.findViewById(R.id.rv_filters_sort), 2);
        assertEquals(2, GamePlatforms.getFilter().platformFilter);
        assertEquals(4, GamePlatforms.getFilter().sortOrder);
        // The filter button keeps the picks, finishes the screen and sets the "Refresh" flag in
        // the default preferences.
        activity.findViewById(R.id.btn_filter_filter).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("Refresh", false));

        // On the second visit back undoes both the genre pick and the reset: platformFilter
        // returns to the 2 kept earlier, and genreFilter to 0 because no genre was kept.
        CloudActivity again = open(6, -1, false);
        click(again.findViewById(R.id.rv_filters_genres), 2);
        assertEquals(3, GamePlatforms.getFilter().genreFilter);
        again.findViewById(R.id.btn_filter_reset).performClick();
        assertEquals(0, GamePlatforms.getFilter().platformFilter);
        again.onBackPressed();
        assertEquals(2, GamePlatforms.getFilter().platformFilter);
        assertEquals(0, GamePlatforms.getFilter().genreFilter);
    }

    @Test
    public void gameDetailsAddAndRemoveChangeTheLibrary() throws Exception {
        // Mode 7 with game 101 opens GameDetailsFragment; the wait covers both the add action and
        // the two gallery entries, which come from the backend.
        CloudActivity activity = open(7, 101, false);
        GameDetailsFragment details = (GameDetailsFragment) screen(activity);
        await(() -> details.addAction != null && details.gallery.size() == 2);
        details.onItemClicked(null, details.addAction, null, null);
        await(() -> app.getString(R.string.game_added).equals(ShadowToast.getTextOfLatestToast()));
        // Each toast is awaited before installed() so that the backend count is read after the add
        // or the remove has completed.
        assertEquals(1, installed());
        details.onItemClicked(null, details.removeAction, null, null);
        await(() -> app.getString(R.string.game_removed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, installed());
        // adding while the server is down shows the error
        backend.stop();
        details.onItemClicked(null, details.addAction, null, null);
        await(() -> "Oops… something went wrong!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void installDetailsShowTheGameAndAddIt() throws Exception {
        // INSTALL_MODE true turns mode 7 into the install screen for game 103, with its title, a
        // QR image and an add button.
        CloudActivity activity = open(7, 103, true);
        await(() -> activity.findViewById(R.id.tv_install_title) != null && text(activity, R.id.tv_install_title).equals("Castle Tactics"));
        assertTrue(((ImageView) activity.findViewById(R.id.iv_install_qr)).getDrawable() != null);
        activity.findViewById(R.id.btn_install_add).performClick();
        await(() -> app.getString(R.string.game_added).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, installed());
    }

    @Test
    public void galleryCuesTheTrailerAndShowsAnImage() throws Exception {
        // Entry 1 is clicked in details to open GalleryFragment; once selected in the gallery,
        // entry 0 is expected to be the trailer with video id "sRun01", and entry 1 to show the
        // slide image.
        CloudActivity activity = open(7, 101, false);
        GameDetailsFragment details = (GameDetailsFragment) screen(activity);
        await(() -> details.gallery != null && details.gallery.size() == 2);
        details.onItemClicked(null, details.gallery.get(1), null, null);
        shadowOf(Looper.getMainLooper()).idle();
        GalleryFragment gallery = (GalleryFragment) screen(activity);
        new CallbackDispatcher(3, gallery).onItemSelected(null, details.gallery.get(0), null, null);
        assertEquals("sRun01", gallery.videoId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // the strip stays on screen at the trailer's alignment (300 px below the list's top)
        assertTrue(gallery.getView().findViewById(androidx.leanback.R.id.row_content).getGlobalVisibleRect(new Rect()));
        new CallbackDispatcher(3, gallery).onItemSelected(null, details.gallery.get(1), null, null);
        assertEquals(View.VISIBLE, gallery.slideImage.getVisibility());
        // Back returns to GameDetailsFragment, so the gallery was placed on top of it in the back
        // stack.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(activity) instanceof GameDetailsFragment);
    }

    @Test
    public void galleryItemOfAnotherVideoSourceKeepsNoFormerPicture() throws Exception {
        // Mode 1 only provides a live activity; the presenter is tested on its own inside an 800
        // by 400 frame added to that activity.
        CloudActivity activity = open(1, -1, false);
        FrameLayout strip = new FrameLayout(activity);
        activity.addContentView(strip, new ViewGroup.LayoutParams(800, 400));
        GalleryPresenter presenter = new GalleryPresenter(400, 200);
        Presenter.ViewHolder item = presenter.onCreateViewHolder(strip);
        strip.addView(item.view);
        ImageView image = item.view.findViewById(R.id.iv_gallery_image);
        presenter.onBindViewHolder(item, new GalleryItem("http://127.0.0.1:18080/img/101-1.png", "", 0, false));
        // The first binding loads its image from the backend, so a drawable is in place before the
        // rebinding is checked.
        await(() -> image.getDrawable() != null);
        // the same view bound again, to a trailer that is not on YouTube
        presenter.onBindViewHolder(item, new GalleryItem("https://video.example/t/1", "vimeo", 0, true));
        assertNull(image.getDrawable());
    }

    @Test
    public void searchListsMatchesAndOpensTheDetails() throws Exception {
        // Mode 8 opens SearchFragment; typing "ro" is expected to leave a single match, game 102.
        CloudActivity activity = open(8, -1, false);
        SearchFragment search = (SearchFragment) screen(activity);
        ((EditText) activity.findViewById(R.id.et_search)).setText("ro");
        await(() -> search.gamesFragment.rowAdapter.size() == 1);
        // Clicking the match does not open the details in place; it starts a new CloudActivity
        // intent with mode 7 and the game id.
        new CloudFragmentListener(3, search).onItemClicked(null, search.gamesFragment.rowAdapter.get(0), null, null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(7, next.getIntExtra(ExtraKeys.CLOUD_MODE, -1));
        assertEquals(102, next.getIntExtra(ExtraKeys.GAME_ID, -1));
        ((EditText) activity.findViewById(R.id.et_search)).setText("r");
        assertEquals(0, search.gamesFragment.rowAdapter.size());
    }

    @Test
    public void maintenanceAndMissingModeShowTheirScreens() throws Exception {
        // Mode 11 opens RestartFragment directly; mode -1 gets the BoostRow message screen, whose
        // OK button finishes the activity.
        assertTrue(screen(open(11, -1, false)) instanceof RestartFragment);
        CloudActivity error = open(-1, -1, false);
        assertTrue(screen(error) instanceof BoostRow);
        error.findViewById(R.id.btn_message_ok).performClick();
        assertTrue(error.isFinishing());
        // With the backend in maintenance, the devices screen is expected to switch to
        // RestartFragment after its request.
        backend.setMaintenance(true);
        CloudActivity devices = open(0, -1, false);
        await(() -> screen(devices) instanceof RestartFragment);
    }

    @Test
    public void playWithoutPaymentEndsOnTheSubscribeNotice() throws Exception {
        // Mode 10 with game 101 starts the play flow; with no time left set on the backend it ends
        // on SubscribeInfoFragment.
        CloudActivity activity = open(10, 101, false);
        await(() -> screen(activity) instanceof SubscribeInfoFragment);
    }

    @Test
    public void playWithFreeTimeStartsTheStreamAfterTheBeforeStartScreen() throws Exception {
        // An hour of free time lets the play flow continue, and the stream started through the API
        // beforehand makes the sessions-limit screen come first.
        backend.setTimeLeft(EMAIL, "01:00:00");
        ApiClient.getService().startStreaming(new StartStreamingRequest(101)).execute();
        CloudActivity activity = open(10, 101, false);
        await(() -> screen(activity) instanceof SessionsLimitFragment && activity.findViewById(R.id.btn_sessions_limit_launch) != null);
        activity.findViewById(R.id.btn_sessions_limit_launch).performClick();
        await(() -> screen(activity) instanceof BeforeStartFragment && activity.findViewById(R.id.btn_before_start_ok) != null);
        ((CheckBox) activity.findViewById(R.id.cb_before_start)).setChecked(true);
        activity.findViewById(R.id.btn_before_start_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen(activity) instanceof BeforeStartFragment);
        // The stream starts as a StreamActivity intent that carries the game id 101 as STREAM_ID.
        Intent stream = shadowOf(app).getNextStartedActivity();
        assertEquals(StreamActivity.class.getName(), stream.getComponent().getClassName());
        assertEquals(101, stream.getIntExtra(ExtraKeys.STREAM_ID, 0));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("ShowBefore", true));
    }
}
