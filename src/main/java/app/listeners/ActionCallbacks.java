/*
 * Routes filter-list selections and unauthorized responses for two screens, using an int kind and
 * two untyped references that each method casts to the types it needs. onFilterSelected writes the
 * chosen genre into the shared filter from GamePlatforms.getFilter() and redraws the genre list.
 * onUnauthorized builds and shows a DialogBuilder whose listener is chosen by kind, between the
 * account screen and the my-games screen.
 */
package app.listeners;

import app.api.DialogCallback;
import app.api.callbacks.GameListCallback;
import app.api.callbacks.UserCallback;
import app.dialogs.DialogBuilder;
import app.dialogs.GamePlatforms;
import app.tv.fragments.FiltersFragment;
import app.tv.fragments.SavingFragment;
import app.ui.list.FilterAdapter;
import com.velratra.streaming.UI.tv.fragments.leanback.AccountFragment;
import com.velratra.streaming.UI.tv.fragments.leanback.MyGamesFragment;

/**
 * Consolidates simple callback implementations into a single class.
 */
public final class ActionCallbacks implements SavingFragment.SavingHost, FilterAdapter.OnFilterSelectedListener,
        DialogCallback {

    public final int kind;
    public final Object first;
    public final Object second;

    public ActionCallbacks(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onFilterSelected(int index) {
        // Ignores kind, so first must be a FiltersFragment and second the adapter bound to its
        // genre list.
        FiltersFragment filters = (FiltersFragment) first;
        FilterAdapter genresAdapter = (FilterAdapter) second;
        // The value comes from the entry at index, so an index outside genres throws before any
        // selection flag changes.
        GamePlatforms.getFilter().genreFilter = filters.genres.get(index).value;
        // Exactly one entry stays selected: with four genres and index 2, only entry 2 ends with
        // selected true.
        for (int i = 0; i < filters.genres.size(); i++) {
            filters.genres.get(i).selected = i == index;
        }
        // Dropping the pooled view holders means every row is built or bound fresh by the full
        // refresh below.
        filters.genreList.getRecycledViewPool().clear();
        genresAdapter.notifyDataSetChanged();
        // Without an item animator, the full refresh redraws the list without change animations.
        filters.genreList.setItemAnimator(null);
    }

    @Override
    public void onUnauthorized() {
        switch (kind) {
            // Kind 2 expects first to be an AccountFragment and second a UserCallback.
            case 2: {
                AccountFragment fragment = (AccountFragment) first;
                UserCallback userCallback = (UserCallback) second;
                DialogBuilder builder = new DialogBuilder(fragment.context);
                builder.listener = new LeanbackListener(4, userCallback);
                builder.show();
                break;
            }
            // Every kind other than 2 lands here. The PlayerCallbacks with kind 9 falls to the
            // default of its onConfirm, which enqueues the installed-games request with this
            // callback.
            default: {
                MyGamesFragment fragment = (MyGamesFragment) first;
                GameListCallback callback = (GameListCallback) second;
                DialogBuilder builder = new DialogBuilder(fragment.getActivity());
                builder.listener = new PlayerCallbacks(9, callback);
                builder.show();
                break;
            }
        }
    }

}
