/*
 * Opens CloudActivity for a tapped subscription row, first recording the row index in
 * SelectedProfileState.selectedIndex. The mode extra is 4 when the subscription at that index in
 * the account fragment's list has id -1, and 5 otherwise.
 */
package app.ui.list;

import android.content.Intent;
import android.view.View;

import app.listeners.CloudFragmentListener;
import com.velratra.streaming.UI.tv.CloudActivity;
import com.velratra.streaming.UI.tv.fragments.leanback.AccountFragment;

import util.ExtraKeys;
import model.SelectedProfileState;

public final class SubscribeClickListener implements View.OnClickListener {
    public final SubscribeAdapter adapter;
    public final int position;

    public SubscribeClickListener(SubscribeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AccountFragment profile = (AccountFragment) ((CloudFragmentListener) adapter
                .listener).target;
        int cloudState = AccountFragment.initialState;
        // Set before the intent is built, so the static index already points at this row when
        // CloudActivity starts.
        int selected = SelectedProfileState.selectedIndex = position;
        // The id is read from the fragment's subscriptions list rather than the adapter's, so both
        // lists must share the same order; for example, tapping row 0 whose id is -1 sends mode 4.
        int mode = profile.subscriptions.get(selected).getSubscriptionId() == -1 ? 4 : 5;
        Intent intent = new Intent(profile.context, CloudActivity.class);
        intent.putExtra(ExtraKeys.CLOUD_MODE, mode);
        profile.startActivity(intent);
    }
}
