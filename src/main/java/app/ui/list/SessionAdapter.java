/*
 * Displays login sessions as cards built from SessionResponse objects. Each card is titled with
 * the device and platform and described with the IP, location and creation time. CardFocusListener
 * scales and lifts a card when it gains focus. The list passed to the constructor is kept by
 * reference and read on every bind.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.velratra.streaming.R;
import com.velratra.streaming.network.api.model.SessionResponse;

import java.util.ArrayList;
import java.util.List;

public final class SessionAdapter extends RecyclerView.Adapter {
    public final List<SessionResponse> sessions;

    /**
     * Takes a raw ArrayList, so element types are not checked here; an entry that is not a
     * SessionResponse fails at the cast in onBindViewHolder.
     */
    public SessionAdapter(ArrayList sessions) {
        this.sessions = sessions;
    }

    @Override
    public int getItemCount() {
        return this.sessions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SessionViewHolder holder1 = (SessionViewHolder) holder;
        SessionResponse session = (SessionResponse) this.sessions.get(position);

        // A missing device or platform shows as Unknown; for example, a null device with platform
        // Android gives "Unknown Android".
        String title = String.format(
                "%s %s", (Object[]) (new String[]{session.getDevice() != null ? session.getDevice() : "Unknown",
                        session.getPlatform() != null ? session.getPlatform() : "Unknown"}));
        holder1.title.setText(title);
        // These fields get no fallback, and String.format renders a null argument as the text
        // "null", so a missing city appears as "null" in the description.
        String desc = String.format("%s - %s %s, %s",
                session.getIp(),
                session.getCity(),
                session.getCountry(),
                session.getCreatedAt());
        holder1.description.setText(desc);

        // The listener is attached to the card view, so the card must be focusable for D-pad
        // navigation to trigger the scale effect.
        holder1.card.setOnFocusChangeListener(new CardFocusListener());
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.tv_session_item, parent, false);
        return new SessionViewHolder(view);
    }

    public static final class SessionViewHolder extends RecyclerView.ViewHolder {
        public final CardView card;
        public final TextView title;
        public final TextView description;

        public SessionViewHolder(@NonNull View itemView) {
            super(itemView);

            this.card = itemView.findViewById(R.id.cv_session);
            this.title = itemView.findViewById(R.id.tv_session_title);
            this.description = itemView.findViewById(R.id.tv_session_desc);
        }
    }
}
