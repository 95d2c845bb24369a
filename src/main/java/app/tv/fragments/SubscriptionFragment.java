/*
 * Shows the details of the subscription picked elsewhere, read from the static
 * SelectedProfileState.subscriptions list at selectedIndex. Plan title and description, price,
 * tariff text, status and payment dates fill the layout's text views. The status label and colors
 * change for cancelled and pending plans. onAttach keeps the Context used to resolve those colors,
 * so the view must be built after attach.
 */
package app.tv.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.velratra.streaming.R;
import com.velratra.streaming.network.api.model.BillingPlan;
import com.velratra.streaming.network.api.model.BillingTariff;
import com.velratra.streaming.network.api.model.SubscribeResponse;
import model.SelectedProfileState;

import java.util.List;

public class SubscriptionFragment extends Fragment {
    public FragmentNavigator listener;
    public Context context;

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_fragment_subscribe, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ImageButton backButton = view.findViewById(R.id.ib_subs_back);
        backButton.setOnClickListener(new ClickHandler(1, this));
        backButton.requestFocus();

        List subscribeResponses = SelectedProfileState.subscriptions;
        // With no list, every field keeps its layout default.
        if (subscribeResponses != null) {
            // selectedIndex must lie within the list, or get throws IndexOutOfBoundsException. The
            // raw list is cast to SubscribeResponse.
            SubscribeResponse item = (SubscribeResponse) subscribeResponses.get(SelectedProfileState.selectedIndex);
            if (item != null) {
                BillingPlan billingPlan = item.getBillingPlan();
                // A missing plan leaves its title and description at their defaults, but price and
                // status are still filled.
                if (billingPlan != null) {
                    TextView type = view.findViewById(R.id.tv_plan_name);
                    type.setText(billingPlan.getTitle());
                    type = view.findViewById(R.id.tv_plan_description);
                    type.setText(billingPlan.getDescription());
                }
                TextView type = view.findViewById(R.id.tv_plan_price);
                // Currency then amount; "USD" and 9.99 give "USD 9.99". Null parts print as
                // "null".
                type.setText(String.format("%s %s", item.getAmountCurrency(), item.getAmount()));
                BillingTariff billingTariff = item.getBillingTariff();
                if (billingTariff != null) {
                    type = view.findViewById(R.id.tv_plan_price_description);
                    type.setText(billingTariff.getContent());
                }
                // The status is shown as sent. A null status throws at the equalsIgnoreCase checks
                // below.
                String statusValue = item.getStatus();
                TextView statusView = view.findViewById(R.id.tv_plan_status);
                statusView.setText(statusValue);
                // These defaults, green status, eee date color and the active label, apply to any
                // status other than the two matched below.
                int statusColor = ContextCompat.getColor(context, R.color.color_green);
                int statusTextColor = ContextCompat.getColor(context, R.color.color_eee);
                String statusTextStr = getString(R.string.active_plan);
                // Case-insensitive, so "cancelled" also matches; the spelling without the double l
                // does not.
                if (statusValue.equalsIgnoreCase("CANCELLED")) {
                    statusColor = ContextCompat.getColor(context, R.color.grey_element);
                    statusTextStr = getString(R.string.canceled_plan);
                    // Red goes to the expiration date text; the status itself turns grey.
                    statusTextColor = ContextCompat.getColor(context, R.color.colorRed);
                } else if (statusValue.equalsIgnoreCase("PENDING")) {
                    statusColor = ContextCompat.getColor(context, R.color.colorTextYellow);
                    statusTextStr = getString(R.string.pending_plan);
                }

                // statusColor colors the status view, and statusTextColor is applied further down
                // to the expiration date.
                statusView.setTextColor(statusColor);
                type = view.findViewById(R.id.tv_plan_payment);
                type.setText(statusTextStr);

                // statusView is reused here for the expiration date view.
                statusView = view.findViewById(R.id.tv_plan_expiration_date);
                statusView.setText(item.getNextPaymentDatetime());
                statusView.setTextColor(statusTextColor);
                type = view.findViewById(R.id.tv_plan_last_billing_date);
                type.setText(item.getLastPaymentDatetime());
            }
        }
    }

}
