/*
 * Presenter selector that ignores the item and returns a new GameItemPresenter(true) on every
 * call, so no presenter instance is shared.
 */
package app.tv.fragments;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import app.tv.presenters.GameItemPresenter;

public final class ViewPresenterSelector  extends PresenterSelector {

    @Override
    public final Presenter getPresenter(Object item) {
        return new GameItemPresenter(true);
    }
}
