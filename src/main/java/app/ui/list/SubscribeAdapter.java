/*
 * Renders subscription plans as clickable rows, choosing a guest layout or a paid-plan layout from
 * each SubscribeResponse. Guest rows show a play hint and a subscribe button and hide the expiry
 * block. Paid rows show the tariff title, next payment date and details, with the date in red when
 * cancelled. Clicks go to SubscribeClickListener, which reads the listener field, so that field
 * must be set before rows are clicked.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velratra.streaming.R;
import com.velratra.streaming.network.api.model.SubscribeResponse;

import java.util.List;

public final class SubscribeAdapter extends RecyclerView.Adapter {
    public final List<SubscribeResponse> subscriptions;
    /**
     * Read only by SubscribeClickListener, which casts it to CloudFragmentListener to find the
     * account fragment.
     */
    public SubscribeAdapter.SubscribeListener listener;

    public SubscribeAdapter(List<SubscribeResponse> subscriptions) {
        this.subscriptions = subscriptions;
    }

    @Override
    public int getItemCount() {
        return this.subscriptions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        SubscribeViewHolder holder1 = (SubscribeViewHolder) holder;
        // Rebuilt on every bind so the captured position matches the row currently shown by a
        // recycled holder.
        holder1.planContainer.setOnClickListener(new SubscribeClickListener(this, position));

        SubscribeResponse subscription = (SubscribeResponse) this.subscriptions.get(position);
        // A subscription id of -1 marks the guest plan.
        if (subscription.getSubscriptionId() == -1) {
            holder1.planName.setText("GUEST");
            holder1.playHint.setVisibility(View.VISIBLE);
            holder1.expirationContainer.setVisibility(View.GONE);
            holder1.subscribeButton.setVisibility(View.VISIBLE);
        } else {
            // A missing tariff falls back to "Undefined" as the plan name.
            String plan = subscription.getBillingTariff() != null ? subscription.
                    getBillingTariff().getTitle() : "Undefined";
            holder1.planName.setText(plan);
            String expiration = subscription.getNextPaymentDatetime();
            String status = subscription.getStatus();

            holder1.expirationContainer.setVisibility(View.VISIBLE);
            holder1.expirationText.setText(expiration);
            // Expects a non-null status. The comparison ignores case, so "Cancelled" and
            // "CANCELLED" both turn the date red, and any other status leaves it white.
            if (status.equalsIgnoreCase("CANCELLED"))
                holder1.expirationText.setTextColor(ResourcesCompat
                        .getColor(holder1.context.getResources(),
                                R.color.colorRed, null));
            else holder1.expirationText.setTextColor(ResourcesCompat
                    .getColor(holder1.context.getResources(),
                            R.color.white, null));

            holder1.playHint.setVisibility(View.GONE);
            holder1.detailsText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.tv_subscribe_item, parent, false);
        // The parent's context is handed to the holder so colours can be resolved at bind time.
        return new SubscribeViewHolder(view, parent.getContext());
    }

    public static final class SubscribeViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout planContainer;
        public final TextView planName;
        public final LinearLayout expirationContainer;
        public final TextView expirationText;
        public final TextView playHint;
        public final TextView detailsText;
        public final TextView subscribeButton;
        /**
         * Used only to look up resources for the expiration text colour.
         */
        public final Context context;

        public SubscribeViewHolder(@NonNull View itemView, Context context) {
            super(itemView);

            this.context = context;
            this.planContainer = itemView.findViewById(R.id.rl_profile_plan);
            this.planName = itemView.findViewById(R.id.tv_profile_plan);
            this.expirationContainer = itemView.findViewById(R.id.ll_profile_expiration);
            this.expirationText = itemView.findViewById(R.id.tv_profile_expiration);
            this.playHint = itemView.findViewById(R.id.tv_subs_to_play);
            this.detailsText = itemView.findViewById(R.id.tv_profile_plan_details);
            this.subscribeButton = itemView.findViewById(R.id.tv_subscribe);
        }
    }

    /**
     * Declares no methods; SubscribeClickListener casts the stored listener to
     * CloudFragmentListener to reach its target fragment.
     */
    public interface SubscribeListener {
    }
}
