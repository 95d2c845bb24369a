/*
 * Gallery screen. It reads a JSON GalleryResponse from the GalleryFragmentExtra argument and puts
 * a YouTube player view into full screen with controls hidden. It also fills the child gallery
 * list with the response items, starting at the selected index. When the player becomes ready,
 * GalleryPlayerListener stores it on this fragment and cues videoId. Any exception during setup is
 * swallowed and ends setup at that point, with no message shown.
 */
package app.tv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.lifecycle.Lifecycle;

import app.listeners.CallbackDispatcher;
import app.listeners.PlayerCallbacks;
import app.model.GalleryItem;
import app.model.GalleryResponse;
import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.fragments.cloud.GalleryListFragment;
import com.google.gson.GsonBuilder;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.List;

public class GalleryFragment extends Fragment {

    /**
     * Video cued once the player is ready; when it is null, nothing is cued.
     */
    public String videoId;
    public boolean fullscreen;
    public ImageView slideImage;
    public YouTubePlayerView youtubePlayerView;
    public GalleryListFragment galleryList;
    public YouTubePlayer youTubePlayer;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_fragment_gallery, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
            try {
                String strExtraObj = args.getString("GalleryFragmentExtra");
                // A missing argument string gives a null response, and reading units.items then
                // throws, which the catch below absorbs.
                GalleryResponse units = new GsonBuilder().create().fromJson(strExtraObj, GalleryResponse.class);
                List<GalleryItem> validUnits = units.items;
                int index = units.selectedIndex;
                this.slideImage = view.findViewById(R.id.iv_gallery_slide_picture);
                this.youtubePlayerView = view.findViewById(R.id.youtube_player_gallery);
                this.youtubePlayerView.enterFullScreen();
                // The static lifecycle must be assigned by other code before this runs.
                // Registering the player view as its observer lets the player follow that
                // lifecycle.
                Lifecycle playerLifecycle = lifecycle;
                // controls(0) hides the player controls, and rel(0) limits related videos to the
                // same channel.
                IFramePlayerOptions options = new IFramePlayerOptions.Builder().controls(0).rel(0).build();
                playerLifecycle.addObserver(this.youtubePlayerView);
                // true lets the view handle network changes itself. GalleryPlayerListener receives
                // the ready player.
                this.youtubePlayerView.initialize(new GalleryPlayerListener(this), true, options);
                this.galleryList = (GalleryListFragment)this.getChildFragmentManager().findFragmentById(R.id.gallery_container);
                GalleryListFragment list = this.galleryList;
                if (list != null) {
                    // The row is set up with the starting index before the adapter is filled.
                    list.setupRow(index);
                    ArrayObjectAdapter adapter = list.itemAdapter;
                    if (adapter != null) {
                        // Clearing first and then inserting at position 0 leaves the list holding
                        // exactly the response items, in their original order.
                        adapter.clear();
                        adapter.addAll(0, validUnits);
                        list.setOnItemViewSelectedListener(new CallbackDispatcher(3, this));
                        list.setOnItemViewClickedListener(new PlayerCallbacks(4, this));
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Static, so one lifecycle is shared by every instance of this fragment.
     */
    public static Lifecycle lifecycle;
}
