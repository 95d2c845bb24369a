/*
 * Shows a library as a vertical leanback grid inside the browse screen, with a header block and
 * two descriptions whose visibility follows the selected position. gridPresenter and gridAdapter
 * must be set before the view is created, since onViewCreated builds and binds the grid from them.
 * Selection events update the header and, through loadMoreListener, ask the CollectionsFragment
 * behind it for the next page of 100 when the selection nears the loaded end.
 */
package com.velratra.streaming.UI.tv.fragments.leanback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.velratra.streaming.R;

import app.listeners.CloudFragmentListener;
import app.listeners.LeanbackFragmentListener;
import app.listeners.LeanbackListener;

public class GridLibraryFragment extends Fragment implements BrowseSupportFragment.MainFragmentAdapterProvider {

    public static final int initialState = 0;

    public VerticalGridPresenter gridPresenter;
    /**
     * Null before onViewCreated and after onDestroyView; setSelectedPosition and showOrHideTitle
     * check it before touching the grid.
     */
    public VerticalGridPresenter.ViewHolder gridViewHolder;
    public ObjectAdapter gridAdapter;
    public OnItemViewClickedListener itemClickListener;
    /**
     * Cast to CloudFragmentListener, whose target must be a CollectionsFragment; null turns paging
     * off.
     */
    public LoadMoreListener loadMoreListener;

    public ProgressBar loadingProgress;
    public ImageView filterIndicator;
    public TextView descTopText;
    public TextView descBottomText;
    public LinearLayout libraryLayout;
    public LinearLayout noResultLayout;
    public ViewGroup gridDock;
    public Button filtersButton;
    public CheckBox freeCheckBox;

    /**
     * -1 means nothing is selected; the value is kept across view recreation so the selection can
     * be restored.
     */
    public int selectedPosition = -1;
    public int columnCount;

    public final BrowseSupportFragment.MainFragmentAdapter<GridLibraryFragment> fragmentAdapter =
            new BrowseSupportFragment.MainFragmentAdapter<GridLibraryFragment>(this) {

        @Override
        public final void setEntranceTransitionState(boolean state) {
            gridPresenter.setEntranceTransitionState(gridViewHolder, state);
        }
    };


    @Override
    public final BrowseSupportFragment.MainFragmentAdapter<GridLibraryFragment> getMainFragmentAdapter() {
        return fragmentAdapter;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_fragment_grid_library, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingProgress = view.findViewById(R.id.pb_grid_lib);
        filterIndicator = view.findViewById(R.id.iv_filter_indicator);
        descTopText = view.findViewById(R.id.tv_lib_desc_top);
        descBottomText = view.findViewById(R.id.tv_lib_desc_bottom);
        libraryLayout = view.findViewById(R.id.ll_grid_lib);

        // A restored selection past item 4 with columnCount above 10 starts with the header and
        // top text hidden, as if the grid were already scrolled.
        if (selectedPosition > 4 && columnCount > 10) {
            libraryLayout.setVisibility(View.GONE);
            descTopText.setVisibility(View.GONE);
        }

        noResultLayout = view.findViewById(R.id.ll_grid_lib_no_result);
        filtersButton = view.findViewById(R.id.btn_grid_filters);
        freeCheckBox = view.findViewById(R.id.cb_grid_free);
        // Registration lets CloudTransitionListener lock freeCheckBox and filtersButton when the
        // headers open.
        CloudFragment.gridFragmentListener = new CloudFragmentListener(5, this);

        BrowseFrameLayout frameLayout = view.findViewById(R.id.bfl_grid_frame);

        frameLayout.setOnFocusSearchListener(new LeanbackListener(5, this));

        gridDock = view.findViewById(R.id.fl_grid_dock);
        gridViewHolder = gridPresenter.onCreateViewHolder(gridDock);
        gridDock.addView(gridViewHolder.view);
        gridViewHolder.getGridView().setOnChildLaidOutListener(childLaidOutListener);

        // Setup fragment
        getMainFragmentAdapter().getFragmentHost().notifyViewCreated(fragmentAdapter);

        if (gridViewHolder != null) {
            // Binds the adapter and then restores an earlier selection; the smooth scroll happens
            // only once the grid has an adapter.
            gridPresenter.onBindViewHolder(gridViewHolder, gridAdapter);

            if (selectedPosition != -1) {
                setSelectedPosition(selectedPosition);
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        gridViewHolder = null;
    }

    /**
     * -1 is ignored. Any other position is stored even when the grid is not ready, and
     * onViewCreated applies it later.
     */
    public final void setSelectedPosition(int position) {
        if (position != -1) {
            selectedPosition = position;
            if (gridViewHolder != null && gridViewHolder.getGridView().getAdapter() != null) {
                gridViewHolder.getGridView().setSelectedPositionSmooth(position);
            }
        }
    }

    /**
     * Shows or hides the library header and descriptions depending on the selected position
     */
    public final void showOrHideTitle() {
        // Runs only once the selected item has a laid-out view holder. An item with a neighbour
        // before it in its row hides the header and top text, while the first item of a row shows
        // them.
        if (gridViewHolder != null && gridViewHolder.getGridView().findViewHolderForAdapterPosition(selectedPosition) != null) {
            boolean hasPrevious = gridViewHolder.getGridView().hasPreviousViewInSameRow(selectedPosition);

            if (hasPrevious) {
                libraryLayout.setVisibility(View.GONE);
                descTopText.setVisibility(View.GONE);
            }
            else {
                libraryLayout.setVisibility(View.VISIBLE);
                descTopText.setVisibility(View.VISIBLE);
            }

            // The bottom text shows when columnCount is below 11 or the position exceeds
            // columnCount minus 5; with columnCount 20, position 16 shows it and position 15 hides
            // it.
            descBottomText.setVisibility(selectedPosition > (columnCount - 5) || columnCount < 11 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Loads the next page when the selection nears the end of the loaded items
     */
    public final OnItemViewSelectedListener itemSelectedListener = new OnItemViewSelectedListener() {
        @Override
        public final void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            int itemPosition = gridViewHolder.getGridView().getSelectedPosition();

            // hide the top description once the grid is scrolled
            if (itemPosition > 4 && columnCount > 5) {
                descTopText.setVisibility(View.GONE);
            }

            // A new selection updates the header; -1 from an empty grid is skipped.
            if (itemPosition != selectedPosition && itemPosition != -1) {
                selectedPosition = itemPosition;
                showOrHideTitle();
            }

            if (loadMoreListener != null) {
                CollectionsFragment fragment = (CollectionsFragment) ((CloudFragmentListener) loadMoreListener).target;
                int currentPage = fragment.currentPage;

                // Pages hold 100 items: on page 2 a load starts once the position passes 189,
                // provided nextPageNumber is above the current page.
                if (itemPosition > currentPage * 100 - 11 && currentPage < fragment.nextPageNumber) {

                    // No request is made if the adapter already holds more than currentPage times
                    // 100 items, a request is in flight, or there is no loader.
                    if ((fragment.gamesAdapter.size() > (currentPage * 100)) || fragment.loading || fragment.collectionLoader == null) {
                        return;
                    }

                    // The flag is set before asking for page currentPage + 1, so further
                    // selections do not start a second request.
                    fragment.loading = true;
                    fragment.collectionLoader.loadGames(fragment.collectionId, fragment.platformFilter,
                        fragment.genreFilter, fragment.paymentFilter, fragment.sortOrder, currentPage + 1
                    );
                }
            }
        }
    };

    /**
     * Notified when the grid's children are laid out
     */
    public final LeanbackFragmentListener childLaidOutListener = new LeanbackFragmentListener(2, this);

    public interface LoadMoreListener {
    }
}
