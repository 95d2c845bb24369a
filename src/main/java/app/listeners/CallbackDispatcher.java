/*
 * Routes row, sidebar, maintenance and back events from several TV screens to one target object;
 * in the methods that switch on it, kind picks the cast and the action. onMaintenance forwards the
 * event or opens a cloud activity, and onBack finishes or re-navigates. updateIndicator tints one
 * sidebar icon and slides the sidebar, onItemClicked opens a game, and onItemSelected switches the
 * gallery between the video player and a still image. updateIndicator, onItemClicked and
 * onItemSelected ignore kind and always cast target to one fixed type, so each instance used for
 * them must hold that type.
 */
package app.listeners;

import android.graphics.PorterDuff;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.bumptech.glide.Glide;
import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.CloudActivity;
import com.velratra.streaming.UI.tv.LeanbackCloudActivity;
import com.velratra.streaming.UI.tv.StartActivity;
import com.velratra.streaming.UI.tv.fragments.leanback.CloudFragment;
import com.velratra.streaming.UI.tv.fragments.leanback.CollectionsFragment;
import com.velratra.streaming.UI.tv.fragments.leanback.MyGamesFragment;
import com.velratra.streaming.network.api.model.Game;

import app.api.ActionListener;
import app.dialogs.GamePlatforms;
import app.tv.fragments.GalleryFragment;
import app.tv.fragments.InstallDetailsFragment;
import app.tv.fragments.PlayerReadyListener;
import app.rows.BoostRow;

/**
 * Callbacks shared by several screens; {@code kind} selects the target.
 */
public final class CallbackDispatcher implements BoostRow.BoostRowListener, CloudFragment.RowSelectionListener,
        OnItemViewSelectedListener, ActionListener, OnItemViewClickedListener {

    public final int kind;
    public final Object target;

    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onMaintenance() {
        // Kind 4 and the default forward to a nested listener that may be null and do nothing when
        // it is unset; kind 5 opens the cloud activity directly.
        switch (kind) {
            case 4: {
                InstallDetailsFragment details = (InstallDetailsFragment) target;
                ActionListener listener = details.dialogs;
                if (listener != null) {
                    listener.onMaintenance();
                }
                break;
            }
            case 5: {
                CollectionsFragment cf = (CollectionsFragment) target;
                // The last argument is true only when libraryIndex is positive.
                cf.openCloudActivity(11, -1, cf.libraryIndex > 0);
                break;
            }
            default: {
                GamePlatforms platforms = (GamePlatforms) target;
                ActionListener listener = platforms.actionListener;
                if (listener != null) {
                    listener.onMaintenance();
                }
                break;
            }
        }
    }

    @Override
    public void onBack() {
        // Only kind 0 expects a CloudActivity; every other kind casts target to StartActivity.
        switch (kind) {
            case 0: {
                CloudActivity activity = (CloudActivity) target;
                activity.finishWithRefresh(0);
                break;
            }
            default: {
                StartActivity startActivity = (StartActivity) target;
                startActivity.navigateByState();
                break;
            }
        }
    }

    @Override
    public void updateIndicator(int id, boolean enabled) {
        LeanbackCloudActivity target = (LeanbackCloudActivity) this.target;
        // icon stays null for any id outside 0 to 5, and then only the sidebar is shown or hidden,
        // with no tint change.
        ImageView icon = null;

        switch (id) {
            case 0:
                icon = target.sideMyGames;
                break;
            case 1:
                icon = target.sideLibrary;
                break;
            case 2:
                icon = target.sideInstall;
                break;
            case 3:
                icon = target.sideSpeed;
                break;
            case 4:
                icon = target.sideAccount;
                break;
            case 5:
                icon = target.sideSearch;
                break;
        }

        // Enabled tints the icon white, makes the sidebar visible first so the slide-in has a
        // visible view to run on, then starts slide_in.
        if (enabled) {
            if (icon != null)
                icon.setColorFilter(ContextCompat.getColor(target, R.color.white), PorterDuff.Mode.SRC_IN);
            target.sidebar.setVisibility(View.VISIBLE);
            target.sidebar.startAnimation(AnimationUtils.loadAnimation(target, R.anim.slide_in));
        } else {
            // Disabled tints the icon with white60, starts slide_out, and sets the sidebar to GONE
            // straight after the animation starts.
            if (icon != null)
                icon.setColorFilter(ContextCompat.getColor(target, R.color.white60), PorterDuff.Mode.SRC_IN);
            target.sidebar.startAnimation(AnimationUtils.loadAnimation(target, R.anim.slide_out));
            target.sidebar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder,
                              Object item,
                              RowPresenter.ViewHolder rowViewHolder,
                              Row row) {
        MyGamesFragment fragment = (MyGamesFragment) target;
        Game game = (Game) item;
        // A null item does nothing; otherwise the game id and its EULA flag go to
        // openCloudActivity with mode 7.
        if (game != null) {
            fragment.openCloudActivity(7, game.getId(), game.isUnderEula());
        }
    }

    @Override
    public void onItemSelected(Presenter.ViewHolder viewHolder,
                               Object item,
                               RowPresenter.ViewHolder rowViewHolder,
                               Row row) {
        GalleryFragment galleryFragment = (GalleryFragment) target;
        app.model.GalleryItem galleryItemData = (app.model.GalleryItem) item;
        // A null selection leaves the gallery as it is.
        if (galleryItemData != null) {
            String url = galleryItemData.url;
            if (galleryItemData.isVideo) {
                // Video items shift the list alignment to 300 and show the player in place of the
                // slide image.
                galleryFragment.galleryList.setAlignment(300);
                galleryFragment.slideImage.setVisibility(View.GONE);
                galleryFragment.youtubePlayerView.setVisibility(View.VISIBLE);
                // The id runs from just after the first "?v=" up to the first "&", or to the end
                // if no "&" is found; for "watch?v=abc&t=5", end lands on "a", l on "&", and
                // videoId becomes "abc".
                int end = url.indexOf("?v=") + 3;
                int l = url.indexOf("&");
                galleryFragment.videoId = l > 0 ? url.substring(end, l) : url.substring(end);
                // Once the player is ready no listener's onReady runs again, so none is added then.
                if (galleryFragment.youTubePlayer == null) {
                    galleryFragment.youtubePlayerView.addYouTubePlayerListener(new PlayerReadyListener(galleryFragment));
                }
            } else {
                // Image items reset the alignment to 0 and pause any existing player before
                // showing the slide image. Glide then loads the url into it center-cropped and
                // without the load animation.
                galleryFragment.galleryList.setAlignment(0);
                if (galleryFragment.youTubePlayer != null) {
                    galleryFragment.youTubePlayer.pause();
                }
                galleryFragment.slideImage.setVisibility(View.VISIBLE);
                galleryFragment.youtubePlayerView.setVisibility(View.GONE);
                Glide.with(galleryFragment.slideImage.getContext())
                        .load(url)
                        .centerCrop()
                        .dontAnimate()
                        .into(galleryFragment.slideImage);
            }
        }
    }

}
