/*
 * Presenter selector that ignores the item and returns a new GameItemPresenter built with true on
 * each call.
 */
package app.tv.listeners;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import app.tv.presenters.GameItemPresenter;

public final class SelectedPresenterSelector extends PresenterSelector {
    @Override
    public final Presenter getPresenter(Object obj) {
        return new GameItemPresenter(true);
    }
}
