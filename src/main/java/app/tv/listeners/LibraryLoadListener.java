/*
 * Applies library page results to the collections screen. It ends the loading state, records
 * paging numbers, rebinds the grid and inserts the page's games at their page offset. It then
 * toggles the empty, description and footer views. Errors also end loading and show as a toast.
 */
package app.tv.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.leanback.widget.VerticalGridView;

import app.api.callbacks.LibraryCallback;
import com.velratra.streaming.UI.tv.fragments.leanback.CollectionsFragment;
import com.velratra.streaming.network.api.model.CommonErrorResponse;
import com.velratra.streaming.network.api.model.LibraryResponse;
import com.google.gson.GsonBuilder;

public final class LibraryLoadListener implements LibraryCallback.LibraryListener {
    public final CollectionsFragment fragment;

    public LibraryLoadListener(CollectionsFragment collectionsFragment) {
        this.fragment = collectionsFragment;
    }

    /**
     * The error text must be JSON matching CommonErrorResponse. The toast is skipped once the
     * fragment has no activity.
     */
    public final void onError(String str) {
        // Loading ends before parsing, so the loading state clears even if the error body fails to
        // parse.
        fragment.setLoadingState(false);
        CommonErrorResponse commonErrorResponse = new GsonBuilder().create().fromJson(str, CommonErrorResponse.class);
        if (fragment.getActivity() != null)
            Toast.makeText(this.fragment.getActivity(), commonErrorResponse.getErrorMessage(), Toast.LENGTH_LONG).show();
    }

    public final void onLibraryLoaded(LibraryResponse libraryResponse) {
        fragment.setLoadingState(false);
        // Despite its name, nextPageNumber stores the last page number from the response meta.
        fragment.nextPageNumber = libraryResponse.getMeta().getLast_page();
        fragment.currentPage = libraryResponse.getMeta().getCurrent_page();
        int index = 0;
        // Pages are treated as 100 items each: page 3 inserts at index 200, while page 1 or 0
        // starts at 0.
        if (fragment.currentPage > 1)
            index = (fragment.currentPage - 1) * 100;
        int dataSize = (fragment.nextPageNumber - 1) * 100;
        // Counts 100 items for each page before the last, plus this response's items. With last
        // page 3 and 40 items here, it is 200 + 40 = 240.
        fragment.columnCount = libraryResponse.getData().size() + dataSize;
        // The bottom description shows only for 10 items or fewer, and the footer check at the end
        // may hide it again.
        fragment.descBottomText.setVisibility(fragment.columnCount > 10 ? View.GONE : View.VISIBLE);
        fragment.gridAdapter = fragment.gamesAdapter;
        if (fragment.gridViewHolder != null) {
            fragment.gridPresenter.onBindViewHolder(fragment.gridViewHolder, fragment.gridAdapter);
            // A value of -1 means no saved selection, so selection is restored only when one was
            // recorded.
            if (fragment.selectedPosition != -1)
                fragment.setSelectedPosition(fragment.selectedPosition);
        }
        fragment.gamesAdapter.addAll(index, libraryResponse.getData());
        // The empty-result view depends only on this response's item count, not on items already
        // in the adapter.
        fragment.noResultLayout.setVisibility(libraryResponse.getData().size() == 0 ? View.VISIBLE : View.GONE);
        fragment.libraryLayout.setVisibility(View.VISIBLE);
        // A non-empty collection description moves the library down with a 110 top margin and 228
        // top grid padding. The other paddings are kept.
        if (fragment.collectionDescription != null && !fragment.collectionDescription.equalsIgnoreCase("")) {
            fragment.descTopText.setText(fragment.collectionDescription);
            fragment.descTopText.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fragment.libraryLayout.getLayoutParams();
            params.topMargin = 110;
            fragment.libraryLayout.setLayoutParams(params);

            if (fragment.gridViewHolder != null) {
                VerticalGridView gridView = fragment.gridViewHolder.getGridView();
                int b = gridView.getPaddingBottom();
                int r = gridView.getPaddingRight();
                int l = gridView.getPaddingLeft();
                gridView.setPadding(l, 228, r, b);
            }
        }

        if (fragment.collectionFooterHint != null && !fragment.collectionFooterHint.equalsIgnoreCase(""))
            fragment.descBottomText.setText(fragment.collectionFooterHint);
        else fragment.descBottomText.setVisibility(View.GONE);
    }
}
