package app.tv.fragments;

import app.api.callbacks.GameInfoCallback;
import app.data.Dialogs;

public final class SelectedIndexCallback implements Dialogs.DialogListener {

    public final GameDetailsFragment owner;

    public final GameInfoCallback callback;

    public SelectedIndexCallback(GameDetailsFragment owner, GameInfoCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * The game id is read from the owner at retry time, so a retry targets the game currently
     * shown.
     */
    @Override
    public final void onRetry() {
        int gameId = this.owner.gameId;
        this.callback.loadGameInfo(gameId);
    }


}
