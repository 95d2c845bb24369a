/*
 * Handles a sort choice on the filters screen and a confirmation from an install-details dialog,
 * casting owner and adapter to whatever each method needs. onFilterSelected stores the chosen sort
 * value in the shared filter and redraws the sort list. onConfirm asks the GameInfoCallback held
 * in adapter to load the game whose id the fragment holds.
 */
package app.listeners;

import app.api.callbacks.GameInfoCallback;
import app.dialogs.DialogBuilder;
import app.dialogs.GamePlatforms;
import app.tv.fragments.BeforeStartFragment;
import app.tv.fragments.FiltersFragment;
import app.tv.fragments.InstallDetailsFragment;
import app.ui.list.FilterAdapter;

/**
 * Adapter and dialog callbacks for the filters and install details screens.
 */
public final class AdapterCallbacks implements BeforeStartFragment.BeforeStartListener,
        FilterAdapter.OnFilterSelectedListener, DialogBuilder.DialogListener {

    public final Object owner;
    public final Object adapter;

    public AdapterCallbacks(Object owner, Object adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onFilterSelected(int index) {
        FiltersFragment f = (FiltersFragment) owner;
        FilterAdapter sortAdapter = (FilterAdapter) adapter;
        // Follows the same steps as the genre handler in ActionCallbacks, applied to sortItems and
        // sortList, so index must lie within sortItems.
        GamePlatforms.getFilter().sortOrder = f.sortItems.get(index).value;
        for (int i = 0; i < f.sortItems.size(); i++) {
            f.sortItems.get(i).selected = i == index;
        }
        f.sortList.getRecycledViewPool().clear();
        sortAdapter.notifyDataSetChanged();
        f.sortList.setItemAnimator(null);
    }

    @Override
    public void onConfirm() {
        // Here owner must be an InstallDetailsFragment and adapter a GameInfoCallback, not a list
        // adapter.
        InstallDetailsFragment fragment = (InstallDetailsFragment) owner;
        ((GameInfoCallback) adapter).loadGameInfo(fragment.gameId);
    }

}
