/*
 * Serves several screens from one object: forwarding maintenance notices, showing a retry dialog
 * on an unauthorized answer, reissuing a user-info request on confirm, navigating back by state,
 * routing focus by hand between the library grid and its header controls, and refreshing the
 * details panel when a My Games card is selected. Each callback reads the stored object as the
 * single type it serves, so an instance fits only the callbacks that match that object.
 */
package app.listeners;

import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import app.api.ActionListener;
import app.api.ApiClient;
import app.api.DialogCallback;
import app.api.callbacks.UserCallback;
import app.dialogs.DialogBuilder;
import app.dialogs.GamePlatforms;
import app.rows.BoostRow;
import app.tv.fragments.GameDetailsFragment;
import app.tv.fragments.GameSearchWatcher;
import app.tv.listeners.BackgroundDrawableTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.StartActivity;
import com.velratra.streaming.UI.tv.fragments.leanback.CollectionsFragment;
import com.velratra.streaming.UI.tv.fragments.leanback.GridLibraryFragment;
import com.velratra.streaming.UI.tv.fragments.leanback.MyGamesFragment;
import com.velratra.streaming.network.api.model.Game;

/**
 * Shared listener: `kind` picks the onMaintenance branch, and each other callback casts `fragment` to
 * one fixed type.
 */
public final class LeanbackListener
        implements ApiClient.RetryListener, BoostRow.BoostRowListener, ActionListener,
        DialogBuilder.DialogListener, BrowseFrameLayout.OnFocusSearchListener, DialogCallback,
        OnItemViewSelectedListener {

    public final int kind;
    public final Object fragment;

    public LeanbackListener(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onMaintenance() {
        // kind 3 reaches through the search watcher to its fragment's host, kind 2 to the details
        // dialogs, and any other kind to the platform list's action listener. A missing delegate
        // ends the call without forwarding.
        switch (kind) {
            case 3:
                GameSearchWatcher watcher = (GameSearchWatcher) fragment;
                if (watcher.fragment.host != null) {
                    watcher.fragment.host.onMaintenance();
                }
                break;
            case 2:
                GameDetailsFragment details = (GameDetailsFragment) fragment;
                if (details.dialogs != null) {
                    details.dialogs.onMaintenance();
                }
                break;
            default:
                GamePlatforms platforms = (GamePlatforms) fragment;
                if (platforms.actionListener != null) {
                    platforms.actionListener.onMaintenance();
                }
                break;
        }
    }

    @Override
    public void onUnauthorized() {
        CollectionsFragment fragment = (CollectionsFragment) this.fragment;
        DialogBuilder dialog = new DialogBuilder(fragment.getActivity());
        // PlayerCallbacks kind 8, bound to the collections fragment, receives the dialog's answer.
        dialog.listener = new PlayerCallbacks(8, fragment);
        dialog.show();
    }

    @Override
    public void onConfirm() {
        // Here the stored object is itself the UserCallback, so confirming reissues the user-info
        // request with that same callback.
        UserCallback callback = (UserCallback) fragment;
        ApiClient.getApi().getUserInfo().enqueue(callback);
    }

    @Override
    public void onBack() {
        StartActivity activity = (StartActivity) fragment;
        activity.navigateByState();
    }

    @Override
    public View onFocusSearch(View focused, int direction) {
        GridLibraryFragment fragment = (GridLibraryFragment) this.fragment;
        View result = null;

        // Returning null lets BrowseFrameLayout fall back to its default focus search; a non-null
        // view takes the focus instead.
        if (direction == View.FOCUS_UP) {
            // Moving up makes both header controls focusable again and lands on the filters
            // button.
            fragment.freeCheckBox.setFocusable(true);
            fragment.filtersButton.setFocusable(true);
            result = fragment.filtersButton;
        } else if (direction == View.FOCUS_RIGHT) {
            // Right from either header control lands on the checkbox. From anywhere else the
            // library layout is hidden and the grid selection moves on by one, e.g. from 3 to 4,
            // while null is returned so the default search still runs.
            if (fragment.filtersButton == focused || fragment.freeCheckBox == focused) {
                result = fragment.freeCheckBox;
            } else {
                fragment.libraryLayout.setVisibility(View.GONE);
                fragment.setSelectedPosition(fragment.selectedPosition + 1);
            }
        } else if (direction == View.FOCUS_LEFT && fragment.freeCheckBox == focused) {
            result = fragment.filtersButton;
        } else if (direction == View.FOCUS_DOWN) {
            // Down from a header control goes back to the grid child at the selected position, but
            // only when that position is above 0; at 0 the default search decides.
            if ((fragment.freeCheckBox == focused || fragment.filtersButton == focused)
                    && fragment.selectedPosition > 0) {
                result = fragment.gridViewHolder.getGridView().getChildAt(fragment.selectedPosition);
            }
        }

        return result;
    }

    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                               RowPresenter.ViewHolder rowViewHolder, Row row) {
        MyGamesFragment fragment = (MyGamesFragment) this.fragment;
        Game game = (Game) item;
        // For a selected game the title and payment text are shown and the game is bound. EULA
        // games get the fixed install drawable as background; other games load their banner
        // through Glide, with full disk caching, into a BackgroundDrawableTarget for the fragment.
        if (game != null) {
            fragment.titleView.setVisibility(View.VISIBLE);
            fragment.paymentView.setVisibility(View.VISIBLE);

            fragment.bindGame(game);
            fragment.titleView.setText(game.getName());
            fragment.paymentView.setText(game.getMonetizeType());

            if (game.isUnderEula()) {
                fragment.gamesContainer.setBackground(
                        ResourcesCompat.getDrawable(
                                fragment.getResources(), R.drawable.install, null));
            } else {
                Glide.with(fragment).load(game.getBannerImage()).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new BackgroundDrawableTarget(fragment));
            }
        } else {
            // With no selection, genres, payment text and platform image are hidden, while the
            // title keeps its last text and visibility.
            fragment.genresView.setVisibility(View.GONE);
            fragment.paymentView.setVisibility(View.GONE);
            fragment.platformImage.setVisibility(View.GONE);
        }
    }
}
