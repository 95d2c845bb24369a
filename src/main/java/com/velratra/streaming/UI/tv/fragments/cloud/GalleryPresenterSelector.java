/*
 * Hands leanback a new GalleryPresenter, built with 200 and 100, on every call, whatever the item.
 */
package com.velratra.streaming.UI.tv.fragments.cloud;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import app.tv.presenters.GalleryPresenter;

public final class GalleryPresenterSelector extends PresenterSelector {

    @Override
    public final Presenter getPresenter(Object item) {
        return new GalleryPresenter(200, 100);
    }

}
