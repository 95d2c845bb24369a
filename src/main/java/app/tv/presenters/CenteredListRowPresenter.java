/*
 * Shows list rows with focus zoom factor 2 and no focus dimmer. After each row is bound, it moves
 * that row's grid selection to the index given at construction, so every bound row starts at that
 * position.
 */
package app.tv.presenters;

import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

public final class CenteredListRowPresenter extends ListRowPresenter {

    public final int selectedPosition;

    public CenteredListRowPresenter(int selectedPosition) {
        super(2, false);
        this.selectedPosition = selectedPosition;
    }

    @Override // androidx.leanback.widget.ListRowPresenter, androidx.leanback.widget.RowPresenter
    public final void onBindRowViewHolder(RowPresenter.ViewHolder viewHolder, Object obj) {
        super.onBindRowViewHolder(viewHolder, obj);
        ((ListRowPresenter.ViewHolder) viewHolder).getGridView().setSelectedPosition(this.selectedPosition);
    }
}
