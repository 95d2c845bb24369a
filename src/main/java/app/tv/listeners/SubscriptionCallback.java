/*
 * Stores the loaded subscription list on the account fragment and in SelectedProfileState, then
 * sets the play status and builds the list adapter. An empty list gets a placeholder entry with id
 * -1, and the status comes from the fragment's time-left text. A non-empty list has its first live
 * subscription moved to the front. Errors go to the fragment's error message.
 */
package app.tv.listeners;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import app.api.callbacks.SubscriptionInfoCallback;
import app.listeners.CloudFragmentListener;
import app.ui.list.SubscribeAdapter;
import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.fragments.leanback.AccountFragment;
import com.velratra.streaming.network.api.model.SubscribeResponse;
import model.SelectedProfileState;

import java.util.List;

public final class SubscriptionCallback implements SubscriptionInfoCallback.Listener {
    public final AccountFragment fragment;

    public SubscriptionCallback(AccountFragment accountFragment) {
        this.fragment = accountFragment;
    }

    @Override
    public final void onError(String str) {
        AccountFragment.showErrorMessage(fragment, str);
    }

    @Override
    public final void onSubscriptionsLoaded(List<SubscribeResponse> list) {
        // The fragment and SelectedProfileState hold the same list object, so the placeholder add
        // and the reordering below appear in both.
        fragment.subscriptions = list;
        SelectedProfileState.subscriptions = list;
        SubscribeResponse liveResponse = null;
        if (list.size() == 0) {
            SubscribeResponse response = new SubscribeResponse();
            response.setSubscriptionId(-1);
            // The list passed in must accept add. The -1 entry gives the adapter one row.
            fragment.subscriptions.add(response);
            // Free time is left unless the hh:mm:ss value is all zeros or unreadable
            boolean timeLeft = false;
            try {
                // The statusMessage must already be set, as UserInfoUpdater does before requesting
                // subscriptions. "00:05:00" counts as time left, while "00:00:00", null or fewer
                // than three parts leave timeLeft false.
                String[] strings = fragment.statusMessage.split(":");
                if (Integer.parseInt(strings[0]) != 0 ||
                    Integer.parseInt(strings[1]) != 0 ||
                    Integer.parseInt(strings[2]) != 0)
                    timeLeft = true;
            } catch (Exception ignored) {
            }
            if (timeLeft) {
                fragment.showCanPlayStatus();
                fragment.freeTimeLayout.setVisibility(View.VISIBLE);
                fragment.freeTimeText.setText(fragment.statusMessage);
            } else {
                Resources res = fragment.context.getResources();
                Drawable d = ResourcesCompat.getDrawable(res, R.drawable.profile_red_bg, null);
                fragment.canPlayText.setBackground(d);
                fragment.canPlayText.setText(R.string.you_cant_play);
                fragment.canPlayText.setVisibility(View.VISIBLE);
            }
        } else {
            fragment.showCanPlayStatus();
            // When the list is not empty, a first entry with id -1 also shows the free-time panel.
            if (fragment.subscriptions.get(0).getSubscriptionId() == -1) {
                fragment.freeTimeLayout.setVisibility(View.VISIBLE);
                fragment.freeTimeText.setText(fragment.statusMessage);
            }
            for (SubscribeResponse response : fragment.subscriptions) {
                if (response.isIsLive()) {
                    liveResponse = response;
                    break;
                }
            }
            // Only the first live subscription found moves to index 0, and the others keep their
            // order.
            if (liveResponse != null) {
                fragment.subscriptions.remove(liveResponse);
                fragment.subscriptions.add(0, liveResponse);
            }
        }
        SubscribeAdapter adapter = new SubscribeAdapter(fragment.subscriptions);
        adapter.listener = new CloudFragmentListener(4, fragment);
        fragment.subscribeList.setAdapter(adapter);
    }
}
