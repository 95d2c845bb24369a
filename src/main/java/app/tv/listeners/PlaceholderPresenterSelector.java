/*
 * Presenter selector that ignores the item and returns a new MenuHeaderPresenter every time it is
 * asked.
 */
package app.tv.listeners;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import app.tv.presenters.MenuHeaderPresenter;

public final class PlaceholderPresenterSelector extends PresenterSelector {
    @Override
    public final Presenter getPresenter(Object obj) {
        return new MenuHeaderPresenter();
    }
}
