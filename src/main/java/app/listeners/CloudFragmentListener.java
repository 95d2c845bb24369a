/*
 * Serves several hosts from one object: maintenance notices go to a session or login delegate, a
 * completed Task restarts the app at the start screen, a stream key from the socket is
 * acknowledged and either starts the player or rekeys the running decoder, and a search-result
 * click opens the cloud screen for that game. The type of target decides which callbacks can be
 * used on a given instance.
 */
package app.listeners;

import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import app.api.ActionListener;
import util.ExtraKeys;
import app.config.StreamConfig;
import app.socket.StreamSocket;
import session.StreamTimings;
import app.tv.fragments.ActiveDevicesFragment;
import app.tv.fragments.SearchFragment;
import login.QrLoginFragment;
import app.ui.list.SubscribeAdapter;
import app.video.decode.FecVideoReceiver;
import app.video.decode.VideoPlayer;
import com.velratra.streaming.UI.tv.CloudActivity;
import com.velratra.streaming.UI.tv.StartActivity;
import com.velratra.streaming.UI.tv.StreamActivity;
import com.velratra.streaming.UI.tv.fragments.leanback.CloudFragment;
import com.velratra.streaming.UI.tv.fragments.leanback.GridLibraryFragment;
import com.velratra.streaming.network.api.model.Game;
import com.velratra.streaming.network.wss.model.CommonModel;
import com.google.gson.GsonBuilder;

/**
 * Shared listener like the others: `kind` picks the onMaintenance branch, and every other callback
 * casts `target` to one fixed type.
 */
public final class CloudFragmentListener
        implements OnCompleteListener<Void>, StreamSocket.StreamKeyListener, ActionListener, OnItemViewClickedListener,
        SubscribeAdapter.SubscribeListener, CloudFragment.GridFragmentListener,
        GridLibraryFragment.LoadMoreListener {

    public final int kind;
    public final Object target;

    public CloudFragmentListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onMaintenance() {
        // kind 2 forwards to the devices fragment's session repository; every other value,
        // including 0 and 1, reads target as the QR login fragment. A null delegate ends the call
        // without forwarding.
        switch (kind) {
            case 2: {
                ActiveDevicesFragment fragment = (ActiveDevicesFragment) target;
                if (fragment.sessionRepo != null) {
                    fragment.sessionRepo.onMaintenance();
                }
                break;
            }
            default: {
                QrLoginFragment task = (QrLoginFragment) target;
                if (task.listener != null) {
                    task.listener.onMaintenance();
                }
                break;
            }
        }
    }

    @Override
    public void onComplete(Task<Void> task) {
        CloudActivity activity = (CloudActivity) target;
        // CLEAR_TASK together with NEW_TASK replaces the whole back stack with a fresh start
        // screen; finishAffinity then also closes this activity and the ones below it in the same
        // affinity.
        activity.startActivity(new Intent(activity, StartActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        activity.finishAffinity();
    }

    /**
     * Called with the new stream key. An "ok" key acknowledgement is always sent first over the
     * shared socket, then the configured bandwidth.
     */
    public void sendStreamCommand(String token) {
        StreamActivity activity = (StreamActivity) target;
        CommonModel model = new CommonModel();
        model.setType("stream");
        model.setAction("key");
        model.setValue("ok");

        String json = activity.gson.toJson(model, CommonModel.class);
        StreamSocket.send(json);

        // A bandwidth of zero or less is not sent, so the server then gets only the
        // acknowledgement.
        if (StreamConfig.bandwidth > 0) {
            model = new CommonModel();
            model.setType("stream");
            model.setAction("bandwidth");
            model.setValue(StreamConfig.bandwidth);

            json = new GsonBuilder().create().toJson(model, CommonModel.class);
            StreamSocket.send(json);
        }

        // Stops the current stats polling: statsSink is detached and the pending runnable is
        // removed before heartbeat is nulled, so it cannot fire afterwards. Because heartbeat is
        // now null, StreamStartTask kind 1 below builds a new one.
        if (activity.heartbeat != null) {
            FecVideoReceiver.statsSink = null;
            activity.heartbeat.handler.removeCallbacks(activity.heartbeat.statsRunnable);
            activity.heartbeat = null;
        }

        activity.runOnUiThread(new StreamStartTask(activity, 1));

        // A null session token means no stream has been started yet, so the token is stored and
        // StreamLoadTask kind 1 runs init on the UI thread. Otherwise only the key changes on the
        // running decoder.
        if (activity.sessionToken == null) {
            activity.sessionToken = token;
            activity.runOnUiThread(new StreamLoadTask(activity, 1));
        } else {
            activity.sessionToken = token;
            VideoPlayer decoder = activity.videoDecoder;
            if (decoder != null) {
                decoder.aesKey = token;
                // The old scheduler thread is interrupted and replaced by a new one that uses the
                // new aesKey; lastRestartTime records the moment of this restart.
                decoder.schedulerThread.interrupt();
                decoder.schedulerThread = null;

                StreamTimings.lastRestartTime = System.currentTimeMillis();
                decoder.schedulerThread = decoder.new SchedulerThread();
                decoder.schedulerThread.start();
            }
        }
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                              RowPresenter.ViewHolder rowViewHolder, Row row) {
        SearchFragment fragment = (SearchFragment) target;
        Game game = (Game) item;
        // A click on an empty cell gives a null item and is ignored. Mode 7 opens the game by id
        // and passes its EULA flag.
        if (game != null) {
            Intent intent = new Intent(fragment.getActivity(), CloudActivity.class);
            intent.putExtra(ExtraKeys.CLOUD_MODE, 7);
            intent.putExtra(ExtraKeys.GAME_ID, game.getId());
            intent.putExtra(ExtraKeys.INSTALL_MODE, game.isUnderEula());
            fragment.startActivity(intent);
        }
    }
}
