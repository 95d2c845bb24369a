/*
 * Binds a list of ChannelItem filters to focusable rows that show an icon and a label, with a
 * different background for selected items. Each bind attaches a click listener and a key listener.
 * The click listener reports the row position to onSelectListener. The key listener stops D-pad
 * focus from leaving either end of the row. Selection state lives in the ChannelItem objects, and
 * the adapter never changes it.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velratra.streaming.R;

import java.util.List;

import app.model.ChannelItem;

public final class FilterAdapter extends RecyclerView.Adapter {
    public final List<ChannelItem> filters;
    /**
     * Must be assigned before any row is clicked, because FilterClickListener calls it directly.
     */
    public FilterAdapter.OnFilterSelectedListener onSelectListener;

    public FilterAdapter(List<ChannelItem> filters) {
        this.filters = filters;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just row positions, so an item's id changes if the list is reordered.
        return (long) position;
    }

    @Override
    public int getItemCount() {
        return this.filters.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder holder1 = (FilterViewHolder) holder;
        // Both listeners are created anew on every bind so they carry the current position,
        // replacing whatever a recycled holder had before.
        holder1.container.setOnClickListener(new FilterClickListener(this, position));
        holder1.container.setOnKeyListener(new FilterKeyListener(this, position, holder1));

        ChannelItem filter = (ChannelItem) this.filters.get(position);

        int background = !filter.selected ? R.drawable.filter_bg
                : R.drawable.filter_button_bg;
        holder1.container.setBackground(ContextCompat.getDrawable(holder1.container.getContext(), background));
        holder1.label.setText(filter.label);
        holder1.icon.setImageResource(filter.icon);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.tv_filter_item, parent, false);
        return new FilterViewHolder(view);
    }

    public static final class FilterViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout container;
        public final ImageView icon;
        public final TextView label;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);

            this.container = itemView.findViewById(R.id.ll_filter_item);
            // Making the container focusable lets the D-pad land on each filter and lets its key
            // listener receive events.
            this.container.setFocusable(true);

            this.icon = itemView.findViewById(R.id.iv_filter_item);
            this.label = itemView.findViewById(R.id.tv_filter_item);
        }
    }

    /**
     * Receives only the clicked row's position; updating the selected flags and rebinding is left
     * to the implementer.
     */
    public interface OnFilterSelectedListener {
        void onFilterSelected(int position);
    }
}
