/*
 * Shows a vertical grid with focus zoom factor 3 and no focus dimmer. It keeps the grid view of
 * the most recently initialized holder, sets its top padding to 178 pixels and leaves the other
 * three sides as they were.
 */
package app.tv.presenters;

import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.VerticalGridView;

public final class PaddedGridPresenter extends VerticalGridPresenter {

    public VerticalGridView gridView;

    public PaddedGridPresenter() {
        super(3, false);
    }

    @Override // androidx.leanback.widget.VerticalGridPresenter
    public final void initializeGridViewHolder(VerticalGridPresenter.ViewHolder viewHolder) {
        super.initializeGridViewHolder(viewHolder);
        VerticalGridView gridView = viewHolder.getGridView();
        this.gridView = gridView;
        int paddingBottom = gridView.getPaddingBottom();
        int paddingRight = this.gridView.getPaddingRight();
        int paddingLeft = this.gridView.getPaddingLeft();
        this.gridView.setPadding(paddingLeft, 178, paddingRight, paddingBottom);
    }
}
