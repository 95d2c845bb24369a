/*
 * Turns a click into one of seven actions chosen by kind. Each action casts target, and sometimes
 * a field of target, to the type it needs. The actions are showing the virtual gamepad, finishing
 * a CloudActivity with a refresh, removing a fragment through a fragment manager, or calling the
 * sign-up or close callback of a start screen; any kind outside 0 to 6 does nothing.
 */
package app.listeners;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.velratra.streaming.UI.tv.CloudActivity;
import com.velratra.streaming.UI.tv.StreamActivity;

import app.tv.fragments.AboutOsFragment;
import app.tv.fragments.ActiveDevicesFragment;
import app.tv.fragments.SavingFragment;
import app.tv.fragments.SessionsLimitFragment;
import app.tv.start.StartHost;
import login.QrLoginFragment;

/**
 * Click listener shared by several screens; {@code kind} selects the action.
 */
public final class ClickDispatcher implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // Each kind fixes the type of target.
        switch (kind) {
            case 0: { // StreamActivity
                StreamActivity activity = (StreamActivity) target;
                activity.showVirtualGamepad();
                break;
            }
            case 1: { // ActiveDevicesFragment
                ActiveDevicesFragment fragment = (ActiveDevicesFragment) target;
                // The fragment's sessionsFetcher must be the CloudActivity itself for this cast to
                // hold.
                CloudActivity activity = (CloudActivity) fragment.sessionsFetcher;
                activity.finishWithRefresh(0);
                break;
            }
            case 2: { // SavingFragment - remove itself
                SavingFragment activity = (SavingFragment) target;
                // The host must be an ActionCallbacks whose first is the CloudActivity and whose
                // second is the SavingFragment to remove, so the fragment removed is
                // callback.second rather than target.
                ActionCallbacks callback = (ActionCallbacks) activity.host;
                CloudActivity cloudActivity = (CloudActivity) callback.first;
                SavingFragment savingActivity = (SavingFragment) callback.second;
                cloudActivity.fragmentManager
                        .beginTransaction()
                        .remove(savingActivity)
                        .commit();
                break;
            }
            case 3: { // AboutOsFragment
                AboutOsFragment fragment = (AboutOsFragment) target;
                // As in kind 1, the systemInfo field must hold the CloudActivity.
                CloudActivity activity = (CloudActivity) fragment.systemInfo;
                activity.finishWithRefresh(0);
                break;
            }
            case 4: { // SessionsLimitFragment - remove the fragment
                SessionsLimitFragment fragment = (SessionsLimitFragment) target;
                // The sessions-limit listener must be a StreamController; its fragment is the one
                // removed, not target.
                StreamController streamController = (StreamController) fragment.sessionsLimitListener;
                Fragment startFragment = streamController.fragment;
                // A fragment that is not added is not removed again, so clicks that arrive after
                // the removal has gone through do nothing.
                if (!startFragment.isAdded()) return;
                streamController.activity.fragmentManager
                        .beginTransaction()
                        .remove(startFragment)
                        .commit();
                break;
            }
            case 5: {
                StartHost startHost = (StartHost) target;
                // listener is read at click time, so it must already be set on the StartHost.
                startHost.listener.onSignUpSelected();
                break;
            }
            case 6: {
                QrLoginFragment startHost = (QrLoginFragment) target;
                startHost.listener.onCloseSelected();
                break;
            }
        }
    }
}
