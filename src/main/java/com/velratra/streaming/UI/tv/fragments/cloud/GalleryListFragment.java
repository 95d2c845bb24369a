/*
 * Builds a leanback rows fragment holding exactly one list row with an empty header title. Its
 * items come from itemAdapter and are drawn by GalleryPresenterSelector. setupRow must run first,
 * since itemAdapter is null until then.
 */
package com.velratra.streaming.UI.tv.fragments.cloud;

import android.os.Bundle;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;

import app.tv.presenters.CenteredListRowPresenter;

public class GalleryListFragment  extends RowsSupportFragment {


    public ArrayObjectAdapter itemAdapter;


    /**
     * The offset goes straight to CenteredListRowPresenter. Each call replaces both adapters,
     * dropping any items they held before.
     */
    public final void setupRow(int offset) {
        CenteredListRowPresenter rowPresenter = new CenteredListRowPresenter(offset);
        rowPresenter.setShadowEnabled(false);
        rowPresenter.setSelectEffectEnabled(false);
        ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(rowPresenter);
        itemAdapter = new ArrayObjectAdapter(new GalleryPresenterSelector());
        HeaderItem headerItem = new HeaderItem("");
        ListRow listRow = new ListRow(headerItem, itemAdapter);
        rowsAdapter.add(listRow);
        setAdapter(rowsAdapter);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
