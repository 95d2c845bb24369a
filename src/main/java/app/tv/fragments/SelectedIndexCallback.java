/*
 * Dialog listener that, when the user confirms, reads the owning details fragment's gameId and
 * asks the stored GameInfoCallback to load that game.
 */
package app.tv.fragments;

import app.api.callbacks.GameInfoCallback;
import app.dialogs.DialogBuilder;

public final class SelectedIndexCallback implements DialogBuilder.DialogListener {

    public final GameDetailsFragment owner;

    public final GameInfoCallback callback;

    public SelectedIndexCallback(GameDetailsFragment owner, GameInfoCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onConfirm() {
        // gameId is read at confirm time, not at construction, so any later change on the fragment
        // is picked up.
        int gameId = this.owner.gameId;
        this.callback.loadGameInfo(gameId);
    }


}
