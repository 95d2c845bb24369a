/*
 * Presenter selector that ignores the item and returns a new GalleryPresenter(400, 200) on every
 * call, a fresh instance each time.
 */
package app.tv.fragments;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import app.tv.presenters.GalleryPresenter;

public final class WidePresenterSelector extends PresenterSelector {

    @Override
    public final Presenter getPresenter(Object item) {
        return new GalleryPresenter(400, 200);
    }
}
