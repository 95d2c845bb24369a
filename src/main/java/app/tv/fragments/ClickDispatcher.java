/*
 * Routes clicks from several screens through one listener. The id picks the action: server
 * requests (closing every session, installing or removing a game), navigation (finishing the cloud
 * activity, going back, ending the stream) or screen actions (a speed test, choosing an
 * alternative host). An id outside 0 to 6 does nothing.
 */
package app.tv.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.api.ApiClient;
import app.api.callbacks.DeleteSessionCallback;
import app.api.callbacks.GameInfoRetryCallback;
import app.listeners.CloudFragmentListener;
import app.listeners.PlayerCallbacks;
import app.api.callbacks.NoContentCallback;
import app.dialogs.StartHostAlt;
import app.listeners.FinishActivityTask;
import app.rows.BoostRow;
import app.listeners.StreamActivityHolder;
import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.CloudActivity;
import com.velratra.streaming.UI.tv.StreamActivity;
import com.velratra.streaming.UI.tv.fragments.leanback.SpeedTestFragment;

/**
 * One click listener shared by several screens: id picks the action and target is cast to the type
 * that action expects, so a mismatched pair throws ClassCastException on click.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int id;

    public final Object target;

    public ClickDispatcher(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (id) {
            case 0: {
                // close all sessions
                ActiveDevicesFragment fragment = (ActiveDevicesFragment) target;
                // Failures of the delete call reach DeleteAllSessionsCallback, which toasts the
                // server's message.
                DeleteSessionCallback deleteCallback = new DeleteSessionCallback();
                deleteCallback.listener = new DeleteAllSessionsCallback(fragment);
                deleteCallback.maintenanceHandler = new CloudFragmentListener(2, fragment);
                ApiClient.getInstance().deleteAllSessions().enqueue(deleteCallback);
                return;
            }
            case 1: {
                // toggle the game between installed and removed
                InstallDetailsFragment fragment = (InstallDetailsFragment) target;
                // The flag and icon flip right away, before the server answers; the callback's
                // onError flips them back when the request fails.
                if (fragment.installed) {
                    // Removal uses a NoContentCallback, while install uses a GameInfoRetryCallback
                    // whose answer carries GameInfo.
                    NoContentCallback removeCallback = new NoContentCallback();
                    removeCallback.listener = new RemoveGameCallback(fragment);
                    removeCallback.maintenanceHandler = new PlayerCallbacks(5, fragment);
                    ApiClient.getInstance().deleteGame(fragment.gameId).enqueue(removeCallback);
                    fragment.installed = false;
                } else {
                    GameInfoRetryCallback installCallback = new GameInfoRetryCallback();
                    installCallback.listener = new AddGameCallback(fragment);
                    installCallback.maintenanceHandler = new app.listeners.MaintenanceHandler(5, fragment);
                    ApiClient.getInstance().installGame(fragment.gameId).enqueue(installCallback);
                    fragment.installed = true;
                }
                Context context = fragment.context;
                // The icon shows the new state: minus once installed, so the next click removes;
                // plus once removed.
                int icon = fragment.installed ? R.drawable.ic_minus_tv : R.drawable.ic_plus_tv;
                Drawable drawable = ContextCompat.getDrawable(context, icon);
                fragment.installButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                return;
            }
            case 2:
                ((CloudActivity) ((SearchFragment) target).navigator).finishWithRefresh(0);
                return;
            case 3:
                ((BoostRow) target).listener.onBack();
                return;
            case 4:
                ((SpeedTestFragment) target).startTest();
                return;
            case 5: {
                StartHostAlt dialog = (StartHostAlt) target;
                dialog.selectAlternative();
                // A GONE view takes no clicks, so the alternative cannot be chosen twice.
                // selectAlternative runs before onFinish.
                v.setVisibility(View.GONE);
                dialog.onFinish.run();
                return;
            }
            case 6: {
                StreamActivityHolder listener = (StreamActivityHolder) ((TerminateFragment) target).listener;
                StreamActivity activity = listener.activity;
                // runOnUiThread runs the task at once when already on the UI thread and otherwise
                // posts it there.
                activity.runOnUiThread(new FinishActivityTask(activity, 0));
                return;
            }
        }
    }
}
