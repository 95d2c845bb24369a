/*
 * Leanback presenter selector for the games list that ignores the item and builds a new
 * GameItemPresenter on each call.
 */
package app.tv.listeners;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import app.tv.presenters.GameItemPresenter;
import com.velratra.streaming.UI.tv.fragments.leanback.GamesListFragment;

public final class GamesPresenterSelector extends PresenterSelector {
    public final GamesListFragment fragment;

    public GamesPresenterSelector(GamesListFragment gamesListFragment) {
        super();
        this.fragment = gamesListFragment;
    }

    @Override
    public final Presenter getPresenter(Object obj) {
        // The fragment's loaded flag is read at each call, so new presenters follow its current
        // value.
        return new GameItemPresenter(fragment.loaded);
    }
}
