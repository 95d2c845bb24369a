/*
 * Lets one class serve as a maintenance callback, a game-load callback and a stats binding, with
 * the action fixed at construction choosing what onMaintenance() does. Actions 1, 7 and 8 call
 * openCloudActivity on their target, and 9 starts CloudActivity itself. Actions 3 to 5 pass the
 * call on to a listener held by their fragment. The target is cast to the type the selected case
 * expects, so a mismatched pair throws ClassCastException.
 */
package app.listeners;

import android.content.Intent;

import com.velratra.streaming.UI.tv.CloudActivity;
import com.velratra.streaming.UI.tv.LeanbackCloudActivity;
import com.velratra.streaming.UI.tv.fragments.leanback.CollectionsFragment;
import com.velratra.streaming.UI.tv.fragments.leanback.MyGamesFragment;
import com.velratra.streaming.UI.tv.fragments.leanback.SpeedTestFragment;

import app.api.ActionListener;
import app.config.OptionsHost;
import app.tv.fragments.ActiveDevicesFragment;
import app.tv.fragments.GameDetailsFragment;
import app.tv.fragments.InstallDetailsFragment;
import util.ExtraKeys;

/**
 * Maintenance handlers of the browse rows (each opens CloudActivity mode 11), selected by
 * {@link #action}; kind 6 only carries the row fragment factory to MyGamesFragment, kind 2 is a
 * stats host's binding to its StreamActivity.
 */
public final class MaintenanceHandler implements ActionListener, MyGamesFragment.GameLoadCallback, OptionsHost.Binding {
    /**
     * Fixed at construction; it selects both the case that onMaintenance() runs and the type that
     * target is cast to.
     */
    public final int action;
    public final Object target;

    public MaintenanceHandler(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onMaintenance() {
        // Actions 2, 6 and any unlisted value fall to default, so for them onMaintenance() does
        // nothing.
        switch (action) {
            case 1:
                ((LeanbackCloudActivity) target).openCloudActivity(11, -1, false);
                return;
            case 7:
                ((CollectionsFragment) target).openCloudActivity(11, -1, false);
                return;
            case 8:
                ((MyGamesFragment) target).openCloudActivity(11, -1, false);
                return;
            case 9: {
                SpeedTestFragment fragment = (SpeedTestFragment) target;
                // Unlike cases 1, 7 and 8, the intent is built here from the fragment's activity
                // and carries only the mode extra, 11.
                Intent intent = new Intent(fragment.getActivity(), CloudActivity.class);
                intent.putExtra(ExtraKeys.CLOUD_MODE, 11);
                fragment.startActivity(intent);
                return;
            }
            case 3: {
                // The null check turns the call into a no-op when the fragment holds no listener.
                // Cases 4 and 5 follow the same pattern.
                ActionListener listener = ((ActiveDevicesFragment) target).sessionRepo;
                if (listener != null) listener.onMaintenance();
                return;
            }
            case 4: {
                ActionListener listener = ((GameDetailsFragment) target).dialogs;
                if (listener != null) listener.onMaintenance();
                return;
            }
            case 5: {
                ActionListener listener = ((InstallDetailsFragment) target).dialogs;
                if (listener != null) listener.onMaintenance();
                return;
            }
            default:
        }
    }
}
