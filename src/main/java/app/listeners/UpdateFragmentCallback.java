/*
 * Shows the update screen when an update is reported and lets startup continue when it is
 * cancelled. showUpdate sets the screen state to UPDATE, passes the mandatory flag and version
 * text as fragment arguments, and replaces the start activity's container with an UpdateFragment.
 */
package app.listeners;

import android.os.Bundle;

import app.api.callbacks.UpdateFileCallback;
import com.velratra.streaming.UI.tv.StartActivity;
import app.tv.pages.UpdateFragment;

public final class UpdateFragmentCallback implements UpdateFileCallback.UpdateListener {

    public final StartActivity activity;

    public UpdateFragmentCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void showUpdate(String info, boolean mandatory) {
        StartActivity activity = this.activity;
        activity.screenState = StartActivity.ScreenState.UPDATE;
        Bundle bundle = new Bundle();
        bundle.putBoolean("UpdateFragmentExtra", mandatory);
        bundle.putString("UpdateFragmentExtraVersion", info);
        UpdateFragment fragment = new UpdateFragment();
        fragment.setArguments(bundle);
        // The listener gives the fragment's store button a route back to this activity through
        // StartController.
        fragment.listener = new StartController(activity);
        // commitAllowingStateLoss lets the replacement run even after the activity has saved its
        // state.
        activity.fragmentManager.beginTransaction().setTransition(4099).replace(activity.containerId, fragment).commitAllowingStateLoss();
    }

    @Override
    public final void onUpdateCancelled() {
        this.activity.proceedAfterUpdate();
    }
}
