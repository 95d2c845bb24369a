/*
 * Forwards a click on a filter row to the adapter's onSelectListener, using the position captured
 * at bind time; a null listener throws here.
 */
package app.ui.list;

import android.view.View;

public final class FilterClickListener implements View.OnClickListener {
    public final FilterAdapter adapter;
    public final int position;

    public FilterClickListener(FilterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.onSelectListener.onFilterSelected(this.position);
    }
}
