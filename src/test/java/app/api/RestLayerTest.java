/*
 * Runs the REST callbacks end to end against a local backend on port 18080. Before each test, a
 * user signs up and logs in, and the static ApiClient.token is set from that login. Each test
 * enqueues real calls and collects whatever the listeners and handlers report into results. await
 * idles Robolectric's main looper between polls so that callbacks posted there can run, and it
 * waits for the expected number of results.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.api.callbacks.GameInfoCallback;
import app.dialogs.GamePlatforms;
import app.api.callbacks.GameInfoRetryCallback;
import app.api.callbacks.GameSearchCallback;
import app.api.callbacks.NoContentCallback;
import app.api.callbacks.RefreshTokenCallback;
import app.api.callbacks.SubscriptionInfoCallback;
import app.api.callbacks.UserCallback;

import com.google.gson.Gson;
import com.velratra.stubs.BackendStandIn;
import com.velratra.streaming.network.api.model.CommonErrorResponse;
import com.velratra.streaming.network.api.model.Game;
import com.velratra.streaming.network.api.model.GameInfo;
import com.velratra.streaming.network.api.model.LoginResponse;
import com.velratra.streaming.network.api.model.RefreshTokenResponse;
import com.velratra.streaming.network.api.model.SubscribeResponse;
import com.velratra.streaming.network.api.model.User;
import com.velratra.streaming.network.api.request.LoginRequest;
import com.velratra.streaming.network.api.request.RefreshTokenRequest;
import com.velratra.streaming.network.api.request.SignUpRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RestLayerTest {
    /**
     * Started in startBackend and stopped in stopBackend around each test, so installs and
     * subscriptions do not carry over between tests.
     */
    private BackendStandIn backend;
    /**
     * Every listener and handler appends here. Tests tell outcomes apart by index, by casting to
     * the expected type, or by fixed marker strings.
     */
    private final List<Object> results = new ArrayList<>();
    /**
     * Kept so the refresh test can reuse the original access token after the refresh has replaced
     * it.
     */
    private LoginResponse login;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(18080);
        // Sign-up must answer 201 before login can succeed; the data of the login body carries the
        // access token that every authenticated call uses.
        assertEquals(201, ApiClient.getAuthApi().signUp(new SignUpRequest("ann@example.com", "secret")).execute().code());
        login = ApiClient.getAuthApi().login(new LoginRequest("ann@example.com", "secret")).execute().body().getData();
        ApiClient.token = login.getAccess_token();
    }

    @After
    public void stopBackend() {
        // The token is static, so clearing it keeps one test's token, such as "expired", out of
        // the next test.
        ApiClient.token = null;
        backend.stop();
    }

    /**
     * Polls at most 500 times with 10 ms sleeps, about 5 s in all, idling the main looper each
     * time. If done is still false afterwards, the test fails with "callback not reached".
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("callback not reached", done.getAsBoolean());
    }

    /**
     * Error results arrive as the raw JSON body string; this parses it as CommonErrorResponse so
     * tests compare only the message. A non-String result throws ClassCastException here.
     */
    private static String message(Object errorJson) {
        return new Gson().fromJson((String) errorJson, CommonErrorResponse.class).getErrorMessage();
    }

    /**
     * Routes all four outcomes into results. The two handlers add fixed markers, so a maintenance
     * redirect and a rejected token can be told apart from an onError string.
     */
    private UserCallback userCallback() {
        UserCallback callback = new UserCallback();
        callback.listener = new UserCallback.UserListener() {
            @Override public void onError(String error) { results.add(error); }
            @Override public void onUserLoaded(User user) { results.add(user); }
        };
        callback.maintenanceHandler = () -> results.add("maintenance");
        callback.unauthorizedHandler = () -> results.add("unauthorized");
        return callback;
    }

    @Test
    public void searchReachesListenerWithCatalogGames() throws Exception {
        GameSearchCallback callback = new GameSearchCallback();
        callback.listener = new GameSearchCallback.GameListListener() {
            @Override public void onGamesLoaded(List<Game> data) { results.addAll(data); }
            @Override public void onGamesError(String message) { results.add(message); }
        };
        ApiClient.getInstance().searchGame("road", "true").enqueue(callback);
        // Any result ends the wait, so an error message would fail later at the cast to Game
        // rather than inside await.
        await(() -> !results.isEmpty());
        assertEquals("Road Fury", ((Game) results.get(0)).getName());
    }

    @Test
    public void gameDetailsThenAddAndRemoveFromMyGames() throws Exception {
        GameInfoCallback details = new GameInfoCallback();
        GameInfoCallback.GameInfoListener listener = new GameInfoCallback.GameInfoListener() {
            @Override public void onGameInfo(GameInfo gameInfo) { results.add(gameInfo); }
            @Override public void onError(String error) { results.add(error); }
        };
        details.listener = listener;
        // The same listener is reused for the install step, so the details result and then the
        // install result land at indexes 0 and 1.
        details.loadGameInfo(103);
        await(() -> results.size() == 1);
        assertEquals("Castle Tactics", ((GameInfo) results.get(0)).getName());

        GameInfoRetryCallback install = new GameInfoRetryCallback();
        install.listener = listener;
        // The install reply goes to onGameInfo with the updated GameInfo, whose isInstalled flag
        // is expected to be true.
        ApiClient.getService().installGame(103).enqueue(install);
        await(() -> results.size() == 2);
        assertTrue(((GameInfo) results.get(1)).isInstalled());

        NoContentCallback remove = new NoContentCallback();
        remove.listener = new NoContentCallback.NoContentListener() {
            @Override public void onNoContent() { results.add("removed"); }
            @Override public void onError(String error) { results.add(error); }
        };
        // The same callback object serves both deletes; only the growing result count tells the
        // two replies apart.
        ApiClient.getService().deleteGame(103).enqueue(remove);
        await(() -> results.size() == 3);
        assertEquals("removed", results.get(2));
        // removing it again is an error whose body reaches onError
        ApiClient.getService().deleteGame(103).enqueue(remove);
        await(() -> results.size() == 4);
        assertEquals("Application is not in your library.", message(results.get(3)));
    }

    @Test
    public void userProfileIsUnpaidByDefault() throws Exception {
        ApiClient.getApi().getUserInfo().enqueue(userCallback());
        await(() -> !results.isEmpty());
        // A fresh account is expected to report its remaining time as a zero duration string.
        assertEquals("00:00:00", ((User) results.get(0)).getTimeLeft());
    }

    @Test
    public void redirectToMaintenanceReachesMaintenanceHandler() throws Exception {
        // From here on, the backend redirects to maintenance; the test expects maintenanceHandler
        // to fire, not onError.
        backend.setMaintenance(true);
        ApiClient.getApi().getUserInfo().enqueue(userCallback());
        await(() -> !results.isEmpty());
        assertEquals("maintenance", results.get(0));
    }

    @Test
    public void invalidTokenReachesUnauthorizedHandler() throws Exception {
        // This token was never issued, so only the unauthorized marker should arrive.
        ApiClient.token = "expired";
        ApiClient.getApi().getUserInfo().enqueue(userCallback());
        await(() -> !results.isEmpty());
        assertEquals("unauthorized", results.get(0));
    }

    @Test
    public void refreshReplacesTokenAndRefusesTheOldOne() throws Exception {
        RefreshTokenCallback callback = new RefreshTokenCallback();
        callback.listener = new RefreshTokenCallback.RefreshTokenListener() {
            @Override public void onRefreshSuccess(RefreshTokenResponse data) { results.add(data); }
            @Override public void onRefreshError(String data) { results.add(data); }
        };
        // The refresh request is built from the access token itself, not from a separate refresh
        // token.
        ApiClient.getAuthApi().refreshToken(new RefreshTokenRequest(login.getAccess_token())).enqueue(callback);
        await(() -> results.size() == 1);
        assertNotEquals(login.getAccess_token(), ((RefreshTokenResponse) results.get(0)).getAccessToken());
        // the replaced token is gone: neither the API nor a second refresh accepts it
        ApiClient.getApi().getUserInfo().enqueue(userCallback());
        await(() -> results.size() == 2);
        assertEquals("unauthorized", results.get(1));
        // A second refresh with the same old token must fail, and its error body carries the
        // message checked below.
        ApiClient.getAuthApi().refreshToken(new RefreshTokenRequest(login.getAccess_token())).enqueue(callback);
        await(() -> results.size() == 3);
        assertEquals("Invalid refresh token.", message(results.get(2)));
    }

    @Test
    public void platformsAndGenresLoadIntoGamePlatforms() throws Exception {
        // The loaded data goes into static lists, which are read through the class after both
        // markers arrive.
        GamePlatforms catalog = new GamePlatforms();
        catalog.dataListener = new GamePlatforms.DataListener() {
            @Override public void onPlatformsLoaded() { results.add("platforms"); }
            @Override public void onGenresLoaded() { results.add("genres"); }
            @Override public void onError(String error) { results.add(error); }
        };
        catalog.loadPlatforms();
        // Both loads are in flight together, so the markers may arrive in either order; contains
        // checks both without relying on order.
        catalog.loadGenres();
        await(() -> results.size() == 2);
        assertTrue(results.contains("platforms") && results.contains("genres"));
        assertEquals("Steam", GamePlatforms.platforms.get(0).getName());
        assertEquals(3, GamePlatforms.genres.size());
    }

    @Test
    public void subscriptionsAreEmptyUntilBillingIsSet() throws Exception {
        SubscriptionInfoCallback callback = new SubscriptionInfoCallback();
        callback.listener = new SubscriptionInfoCallback.Listener() {
            @Override public void onSubscriptionsLoaded(List<SubscribeResponse> subscriptions) { results.add(subscriptions); }
            @Override public void onError(String error) { results.add(error); }
        };
        // With no billing set for the user, the call succeeds with an empty list rather than an
        // error.
        ApiClient.getService().getSubscriptionInfo(true).enqueue(callback);
        await(() -> results.size() == 1);
        assertTrue(((List<?>) results.get(0)).isEmpty());
        // Adds a subscription for the signed-up user on the backend, so the same call now returns
        // a first entry that is expected to be live.
        backend.addSubscription("ann@example.com");
        ApiClient.getService().getSubscriptionInfo(true).enqueue(callback);
        await(() -> results.size() == 2);
        assertTrue(((List<SubscribeResponse>) results.get(1)).get(0).isIsLive());
    }
}
