/*
 * Keeps D-pad focus from leaving a filter row past its ends. Right on the last filter, or left on
 * the first, keeps focus on that item's container. All other keys and positions return false, so
 * normal focus search proceeds.
 */
package app.ui.list;

import android.view.KeyEvent;
import android.view.View;

import app.ui.list.FilterAdapter.FilterViewHolder;

public final class FilterKeyListener implements View.OnKeyListener {
    public final FilterAdapter adapter;
    public final int position;
    public final FilterViewHolder holder;

    public FilterKeyListener(FilterAdapter adapter, int position,
                             FilterViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Keep focus inside the row when moving past its first or last item.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                && event.getAction() == KeyEvent.ACTION_DOWN
                && position ==
                adapter.filters.size() - 1) ||
                (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && position == 0)) {
            // With three filters, right is trapped at position 2 and left at position 0; with a
            // single filter, both directions are trapped.
            this.holder.container.requestFocus();
            // Consuming the key press stops the focus system from moving focus out of the list.
            return true;
        }
        return false;
    }
}
