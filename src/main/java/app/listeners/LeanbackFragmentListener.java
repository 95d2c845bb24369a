/*
 * Reused by several leanback screens: it forwards maintenance notices, restarts the app at the
 * start screen when a Task completes, schedules one-second stats polling, updates a grid title
 * when the first child is laid out, and opens the cloud screen for a clicked collection game. The
 * type of target decides which of these one instance can serve.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.OnChildLaidOutListener;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import app.api.ActionListener;
import app.dialogs.DialogBuilder;
import app.socket.StreamSocket;
import app.config.OptionsHost;
import app.tv.fragments.GameDetailsFragment;
import app.video.decode.FecVideoReceiver;
import com.velratra.streaming.UI.tv.StartActivity;
import com.velratra.streaming.UI.tv.fragments.leanback.CollectionsFragment;
import com.velratra.streaming.UI.tv.fragments.leanback.GridLibraryFragment;
import com.velratra.streaming.UI.tv.fragments.leanback.MyGamesFragment;
import com.velratra.streaming.network.api.model.Game;

/**
 * Shared listener for several screens. `kind` picks the onMaintenance branch. Each other callback casts
 * `target` to the one type it expects, so a target of another type throws ClassCastException.
 */
public final class LeanbackFragmentListener
        implements StreamSocket.ActivityHolder, ActionListener, OnChildLaidOutListener,
        OnItemViewClickedListener, OnCompleteListener<Void>, FecVideoReceiver.StatsListener {

    public final int kind;
    public final Object target;

    public LeanbackFragmentListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onMaintenance() {
        // kind 1 forwards to the details fragment's dialogs when present; any other kind opens the
        // cloud screen from My Games with mode 11, game id -1 and the EULA flag false.
        switch (kind) {
            case 1: {
                GameDetailsFragment fragment = (GameDetailsFragment) target;
                if (fragment.dialogs != null) {
                    fragment.dialogs.onMaintenance();
                }
                break;
            }
            default: {
                MyGamesFragment fragment = (MyGamesFragment) target;
                fragment.openCloudActivity(11, -1, false);
                break;
            }
        }
    }

    @Override
    public void onComplete(Task<Void> task) {
        DialogBuilder builder = (DialogBuilder) target;
        Context context = builder.context;
        // CLEAR_TASK with NEW_TASK wipes the back stack; NEW_TASK is also what lets a plain
        // Context, not only an Activity, start an activity.
        context.startActivity(new Intent(context, StartActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void scheduleStats() {
        OptionsHost host = (OptionsHost) target;
        // The new ErrorOrStatsTask kind 6 is kept in statsRunnable so it can be removed from the
        // handler later, as CloudFragmentListener does before dropping the heartbeat; it first
        // runs after 1000 ms.
        host.statsRunnable = new ErrorOrStatsTask(6, host);
        host.handler.postDelayed(host.statsRunnable, 1000L);
    }

    @Override
    public void onChildLaidOut(ViewGroup parent, View view, int position, long id) {
        GridLibraryFragment fragment = (GridLibraryFragment) target;
        // Only the layout of the child at position 0 triggers the title update, not every cell in
        // the grid.
        if (position == 0)
            fragment.showOrHideTitle();
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                              RowPresenter.ViewHolder rowViewHolder, Row row) {
        CollectionsFragment fragment = (CollectionsFragment) target;
        Game game = (Game) item;
        // A null item is ignored; mode 7 opens the chosen game with its EULA flag.
        if (game != null)
            fragment.openCloudActivity(7, game.getId(), game.isUnderEula());
    }
}
