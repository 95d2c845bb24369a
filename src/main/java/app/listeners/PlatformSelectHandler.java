/*
 * Serves two roles depending on which interface method is called. As a filter listener, host is a
 * FiltersFragment and adapter is its FilterAdapter. As a dialog callback, host is a
 * GameDetailsFragment and adapter is a GameInfoCallback. The pair passed to the constructor must
 * match the method that will be invoked, or the casts fail.
 */
package app.listeners;

import app.api.DialogCallback;
import app.api.callbacks.GameInfoCallback;
import app.dialogs.DialogBuilder;
import app.dialogs.GamePlatforms;
import app.model.ChannelItem;
import app.tv.fragments.FiltersFragment;
import app.tv.fragments.GameDetailsFragment;
import app.tv.fragments.SelectedIndexCallback;
import app.tv.login.OptionPicker;
import app.ui.list.FilterAdapter;

public final class PlatformSelectHandler implements OptionPicker.OnOptionPickedListener, FilterAdapter.OnFilterSelectedListener, DialogCallback {

    public final Object host;
    public final Object adapter;

    public PlatformSelectHandler(Object host, Object adapter) {
        this.host = host;
        this.adapter = adapter;
    }

    @Override
    public final void onFilterSelected(int position) {
        FiltersFragment fragment = (FiltersFragment) host;
        FilterAdapter platformAdapter = (FilterAdapter) adapter;
        // The chosen platform's value becomes the shared platform filter before the selection
        // marks are redrawn.
        GamePlatforms.getFilter().platformFilter = ((ChannelItem) fragment.platforms.get(position)).value;
        // Exactly one item ends up selected: for position 2 in a list of 4, only index 2 is set to
        // true.
        for (int i = 0; i < fragment.platforms.size(); i++) {
            ((ChannelItem) fragment.platforms.get(i)).selected = i == position;
        }
        // Clearing the recycled view pool and removing the item animator make the rows redraw from
        // fresh views without change animations.
        fragment.platformList.getRecycledViewPool().clear();
        platformAdapter.notifyDataSetChanged();
        fragment.platformList.setItemAnimator(null);
    }

    @Override
    public final void onUnauthorized() {
        GameDetailsFragment fragment = (GameDetailsFragment) host;
        GameInfoCallback callback = (GameInfoCallback) adapter;
        DialogBuilder dialog = new DialogBuilder(fragment.getActivity());
        // SelectedIndexCallback is built from the fragment and the pending GameInfoCallback before
        // the dialog is shown.
        dialog.listener = new SelectedIndexCallback(fragment, callback);
        dialog.show();
    }
}
