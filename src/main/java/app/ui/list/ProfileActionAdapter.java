/*
 * Shows a list of ProfileActionItem entries as buttons, one per row, each labelled from its item.
 * Every bind attaches click, key and focus listeners for that row's position. The click and key
 * listeners reach the account fragment through the listener field. That field must therefore hold
 * a GamesRefListener before the user presses anything.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velratra.streaming.R;

import java.util.ArrayList;
import java.util.List;

import items.ProfileActionItem;

public final class ProfileActionAdapter extends RecyclerView.Adapter {
    public final List<ProfileActionItem> actions;
    /**
     * The adapter never sets this itself; the action listeners cast it to GamesRefListener, so it
     * must be assigned before the first click or key press.
     */
    public ProfileActionAdapter.ProfileActionListener listener;

    public ProfileActionAdapter(List<ProfileActionItem> actions) {
        this.actions = actions;
    }

    @Override
    public int getItemCount() {
        return this.actions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ProfileActionViewHolder holder1 = (ProfileActionViewHolder) holder;
        holder1.button.setOnClickListener(new ActionClickListener(this, position));
        holder1.button.setOnKeyListener(new ActionKeyListener(this, position));
        holder1.button.setOnFocusChangeListener(new ActionFocusListener());

        holder1.button.setText(actions.get(position).label);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.tv_profile_action_view, parent, false);
        return new ProfileActionViewHolder(view);
    }

    public static final class ProfileActionViewHolder extends RecyclerView.ViewHolder {
        public final Button button;

        public ProfileActionViewHolder(@NonNull View itemView) {
            super(itemView);

            this.button = itemView.findViewById(R.id.btn_profile_action);
        }
    }

    /**
     * Declares no methods; the row listeners cast the stored instance to GamesRefListener to reach
     * its fragment.
     */
    public interface ProfileActionListener {
    }
}
