/*
 * Serves as a listener for logout and options dialogs, dialog confirmations, row fragments and the
 * gallery, with kind choosing the cast of target in onMaintenance and onConfirm. Maintenance
 * either opens a cloud activity or forwards to a nested ActionListener that may be null.
 * Confirmation either reloads a collection's games with its current filters or enqueues the
 * installed-games request with a GameListCallback. onItemClicked ignores kind and always treats
 * target as a GalleryFragment, toggling play and pause of its video.
 */
package app.listeners;

import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.velratra.streaming.UI.tv.LeanbackCloudActivity;
import com.velratra.streaming.UI.tv.fragments.leanback.CloudFragment;
import com.velratra.streaming.UI.tv.fragments.leanback.CollectionsFragment;

import app.api.ActionListener;
import app.api.ApiClient;
import app.api.callbacks.GameListCallback;
import app.dialogs.DialogBuilder;
import app.options.OptionsDialog;
import app.tv.fragments.FiltersFragment;
import app.tv.fragments.GalleryFragment;
import app.tv.fragments.InstallDetailsFragment;
import app.tv.fragments.LogoutDialogFragment;

/**
 * Callbacks for dialogs, row fragments and the gallery player; {@code kind} selects the target.
 */
public final class PlayerCallbacks implements LogoutDialogFragment.LogoutDialogListener, ActionListener,
        OptionsDialog.OptionsListener, OnItemViewClickedListener, CloudFragment.AccountFragmentListener,
        CloudFragment.RowFragmentFactory.RowFragmentListener, DialogBuilder.DialogListener, CloudFragment.SideFragmentListener {

    public final int kind;
    public final Object target;

    public PlayerCallbacks(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onMaintenance() {
        // Each method here reads kind on its own. For example, kind 9 is routed in onConfirm, but
        // in onMaintenance it would fall to the InstallDetailsFragment default.
        switch (kind) {
            case 1: {
                LeanbackCloudActivity activity = (LeanbackCloudActivity) target;
                // Kind 1 expects a LeanbackCloudActivity and opens mode 11 with -1 and false.
                activity.openCloudActivity(11, -1, false);
                break;
            }
            case 3: {
                FiltersFragment filters = (FiltersFragment) target;
                ActionListener listener = filters.actionListener;
                if (listener != null) listener.onMaintenance();
                break;
            }
            default: {
                // Every kind other than 1 and 3 lands here, so target must be an
                // InstallDetailsFragment; nothing happens when its dialogs listener is null.
                InstallDetailsFragment details = (InstallDetailsFragment) target;
                ActionListener listener = details.dialogs;
                if (listener != null) listener.onMaintenance();
                break;
            }
        }
    }

    @Override
    public void onConfirm() {
        switch (kind) {
            case 8: {
                CollectionsFragment cf = (CollectionsFragment) target;
                // Kind 8 reloads using the fragment's current collection, platform, genre, payment
                // and sort values, with 1 as the final argument.
                cf.collectionLoader.loadGames(cf.collectionId, cf.platformFilter, cf.genreFilter, cf.paymentFilter, cf.sortOrder, 1);
                break;
            }
            default: {
                // Any other kind treats target as the response callback, including the 9 that
                // ActionCallbacks uses for the my-games screen. The only non-null request argument
                // is "true", in fourth position.
                GameListCallback callback = (GameListCallback) target;
                ApiClient.getApi().getInstalled(null, null, null, "true", null)
                        .enqueue(callback);
                break;
            }
        }
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder,
                              Object item,
                              RowPresenter.ViewHolder rowViewHolder,
                              Row row) {
        GalleryFragment galleryFragment = (GalleryFragment) target;
        app.model.GalleryItem galleryItemData = (app.model.GalleryItem) item;
        // Only video items react, and only once the player exists; a click while fullscreen is
        // true pauses and clears it, otherwise the video plays and fullscreen is set.
        if (galleryItemData != null) {
            boolean isVideo = galleryItemData.isVideo;
            if (isVideo) {
                if (galleryFragment.youTubePlayer != null) {
                    if (galleryFragment.fullscreen) {
                        galleryFragment.youTubePlayer.pause();
                        galleryFragment.fullscreen = false;
                    } else {
                        galleryFragment.youTubePlayer.play();
                        galleryFragment.fullscreen = true;
                    }
                }
            }
        }
    }

}
