/*
 * Second click dispatcher keyed by an action code fixed at construction, where target must be the
 * type the chosen case casts it to. The cases move the browse fragment's selection to position 1,
 * load subscription info for a chosen game while recording its platform, relaunch the start
 * activity as a fresh task, start a speed test, and hide the stream controls menu and bottom
 * views. Codes outside 0 to 4 leave the click with no effect.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;

import com.velratra.streaming.UI.tv.CloudActivity;
import com.velratra.streaming.UI.tv.StartActivity;
import com.velratra.streaming.UI.tv.StreamActivity;
import com.velratra.streaming.UI.tv.fragments.leanback.CloudFragment;
import com.velratra.streaming.UI.tv.fragments.leanback.MyGamesFragment;
import com.velratra.streaming.UI.tv.fragments.leanback.SpeedTestFragment;
import app.tv.fragments.InstallDetailsFragment;
import app.tv.fragments.GameDetailsFragment;
import app.tv.pages.RestartFragment;

public final class MultiClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;

    public MultiClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Object target = this.target;
        switch (action) {
            case 3: {
                MyGamesFragment.GameLoadCallback listener = ((MyGamesFragment) target).contentListener;
                // With no content listener nothing happens; otherwise the chain of casts walks
                // from the listener to the CloudFragment, and every link must have the cast type.
                if (listener != null) {
                    BrowseSupportFragment browseFragment = (CloudFragment) ((PlayerCallbacks) ((CloudFragment.RowFragmentFactory) ((MaintenanceHandler) listener).target).rowListener).target;
                    browseFragment.setSelectedPosition(1);
                }
                break;
            }
            case 1: {
                InstallDetailsFragment fragment = (InstallDetailsFragment) target;
                GameDetailsFragment.GameDetailsHost listener = fragment.host;
                int gameId = fragment.gameId;
                int platformId = fragment.platformId;
                // The details fragment's host must be the CloudActivity, since both calls below
                // are made on it.
                CloudActivity activity = (CloudActivity) listener;
                // The game is selected before the platform is stored.
                activity.loadSubscriptionInfo(gameId);
                activity.beforeStartMode = platformId;
                break;
            }
            case 2: {
                Fragment fragment = (RestartFragment) target;
                Context activity = fragment.getActivity();
                // getActivity returns null when the fragment is not attached, and in that case the
                // click is ignored.
                if (activity != null) {
                    // CLEAR_TASK together with NEW_TASK removes every activity in the task before
                    // the start activity opens, so Back does not return to this screen.
                    activity.startActivity(new Intent(activity, StartActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;
            }
            case 4: {
                SpeedTestFragment fragment = (SpeedTestFragment) target;
                fragment.startTest();
                break;
            }
            case 0: {
                StreamActivity activity = (StreamActivity) target;
                // The menu and the bottom views are hidden together; ButtonIconUpdater shows the
                // bottom views again when tips are on.
                activity.setControlsMenuVisible(false);
                activity.setBottomViewsVisible(false);
                break;
            }
        }
    }
}
