/*
 * Opens CloudActivity when a profile action button is clicked, passing the row's adapter position
 * as the cloud mode extra. The fragment that launches it is reached through the adapter's
 * listener, which must be a GamesRefListener holding that fragment.
 */
package app.ui.list;

import android.content.Intent;
import android.view.View;

import com.velratra.streaming.UI.tv.CloudActivity;
import com.velratra.streaming.UI.tv.fragments.leanback.AccountFragment;

import app.tv.listeners.GamesRefListener;
import util.ExtraKeys;

public final class ActionClickListener implements View.OnClickListener {
    public final ProfileActionAdapter adapter;
    public final int position;

    public ActionClickListener(ProfileActionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View it) {
        GamesRefListener profile = (GamesRefListener) adapter.listener;
        AccountFragment fragment = profile.fragment;
        int cloudState = AccountFragment.initialState;
        Intent intent = new Intent(fragment.context, CloudActivity.class);
        // The mode is the raw row index, so reordering the adapter's actions changes which mode
        // each button opens.
        intent.putExtra(ExtraKeys.CLOUD_MODE, position);
        fragment.startActivity(intent);
    }
}
