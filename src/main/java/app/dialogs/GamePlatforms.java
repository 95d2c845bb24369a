/*
 * Loads the catalog's platform and genre lists from the API into static fields, so every instance
 * and caller shares them. Each load method builds a callback, gives it a listener that holds this
 * instance and the actionListener as maintenance handler, stores the Call in a static pending
 * field and enqueues it. On success the listener stores the list, clears the pending field and
 * notifies the owner's dataListener. The library filter is a single static Settings returned by
 * getFilter().
 */
package app.dialogs;

import app.api.ActionListener;
import app.api.ApiClient;
import app.api.callbacks.GenreListCallback;
import app.api.callbacks.PlatformListCallback;

import com.velratra.streaming.R;
import com.velratra.streaming.network.api.model.CommonListResponse;
import com.velratra.streaming.network.api.model.Genre;
import com.velratra.streaming.network.api.model.Platform;
import com.velratra.streaming.network.api.model.SortItem;

import java.util.ArrayList;
import java.util.List;

import model.Settings;

import retrofit2.Call;

/**
 * The catalog's platform and genre lists (loaded once, kept static) and the library filter.
 */
public final class GamePlatforms {
    public static List<Platform> platforms;
    public static List<Genre> genres;
    public static ArrayList<SortItem> sortItems;
    /** The platform and genre requests in flight, null when none is. */
    public static Call<CommonListResponse<Platform>> pendingPlatformRequest;
    public static Call<CommonListResponse<Genre>> pendingGenreRequest;
    /**
     * Created when the class initializes and shared by every caller of getFilter(), so a change
     * made through one reference is seen by all of them.
     */
    public static Settings filter = new Settings();

    public DataListener dataListener;
    public ActionListener actionListener;

    public interface DataListener {
        void onPlatformsLoaded();
        void onGenresLoaded();
        void onError(String error);
    }

    public static Settings getFilter() {
        return filter;
    }

    public static int getPlatformIcon(int platformId) {
        return R.drawable.ic_platform;
    }

    public void loadPlatforms() {
        PlatformListCallback callback = new PlatformListCallback();
        // The result reaches this instance's dataListener, which must be non-null by the time the
        // response arrives or the listener throws NullPointerException.
        callback.listener = new GamePlatformsListener(this);
        callback.maintenanceHandler = actionListener;
        // The Call is stored before it is enqueued. A second load before the first completes
        // replaces the stored request with the newer one.
        pendingPlatformRequest = ApiClient.getService().getPlatforms("true");
        pendingPlatformRequest.enqueue(callback);
    }

    public void loadGenres() {
        GenreListCallback callback = new GenreListCallback();
        callback.listener = new GenreHandler(this);
        callback.maintenanceHandler = actionListener;
        pendingGenreRequest = ApiClient.getService().getGenres("true");
        pendingGenreRequest.enqueue(callback);
    }

    public static final class GamePlatformsListener implements PlatformListCallback.PlatformListListener {
        public final GamePlatforms owner;

        public GamePlatformsListener(GamePlatforms owner) {
            this.owner = owner;
        }

        public void onPlatformsLoaded(List<Platform> list) {
            // The static list is set before the owner is notified, so its onPlatformsLoaded()
            // already reads the new list.
            platforms = list;
            pendingPlatformRequest = null;
            owner.dataListener.onPlatformsLoaded();
        }
    }

    public static final class GenreHandler implements GenreListCallback.GenreListener {
        public final GamePlatforms owner;

        public GenreHandler(GamePlatforms owner) {
            this.owner = owner;
        }

        public void onGenresLoaded(List<Genre> list) {
            // As with platforms, the genre list is stored and the pending field cleared before
            // onGenresLoaded() runs.
            genres = list;
            pendingGenreRequest = null;
            owner.dataListener.onGenresLoaded();
        }
    }
}
