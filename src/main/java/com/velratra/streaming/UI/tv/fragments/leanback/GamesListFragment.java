/*
 * Builds one shadowless list row with an empty header, whose items go into rowAdapter. They are
 * drawn by a GamesPresenterSelector that is given this fragment, and the adapter exists once
 * onCreate has run.
 */
package com.velratra.streaming.UI.tv.fragments.leanback;

import android.os.Bundle;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;

import app.tv.listeners.GamesPresenterSelector;

/**
 * Fragment that shows a set of games on a single row.
 */
public class GamesListFragment extends RowsSupportFragment {

    public ArrayObjectAdapter rowAdapter;
    public boolean loaded;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ZOOM_FACTOR_MEDIUM enlarges the focused card, and false turns off leanback's dimming of
        // unfocused rows.
        ListRowPresenter rowPresenter = new ListRowPresenter(FocusHighlight.ZOOM_FACTOR_MEDIUM, false);
        rowPresenter.setShadowEnabled(false);
        ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(rowPresenter);
        rowAdapter = new ArrayObjectAdapter(new GamesPresenterSelector(this));

        HeaderItem headerItem = new HeaderItem("");
        ListRow listRow = new ListRow(headerItem, rowAdapter);

        rowsAdapter.add(listRow);
        setAdapter(rowsAdapter);
    }

}
