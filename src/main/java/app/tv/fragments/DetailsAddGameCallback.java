/*
 * Handles the reply to an add-game request from the details screen. On error it parses the error
 * text as JSON and shows its message in a long toast, but only while the fragment still has an
 * activity. On success it raises the shared refresh flag for the my-games list and shows a centred
 * confirmation toast. It then swaps the add action for the remove action in the details rows
 * adapter.
 */
package app.tv.fragments;

import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.api.callbacks.GameInfoCallback;
import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.fragments.leanback.MyGamesFragment;
import com.velratra.streaming.network.api.model.CommonErrorResponse;
import com.velratra.streaming.network.api.model.GameInfo;
import com.google.gson.GsonBuilder;

public final class DetailsAddGameCallback implements GameInfoCallback.GameInfoListener {

    public final GameDetailsFragment owner;

    public DetailsAddGameCallback(GameDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(String error) {
        CommonErrorResponse errResponse = (new GsonBuilder()).create().fromJson(error, CommonErrorResponse.class);
        FragmentActivity act = this.owner.getActivity();
        if (act != null) {
            Toast.makeText(act, errResponse.getErrorMessage(), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public final void onGameInfo(GameInfo info) {
        MyGamesFragment.refreshNeeded = true;
        Toast successToast = Toast.makeText(owner.getActivity(), owner.getString(R.string.game_added), Toast.LENGTH_LONG);
        // getView() can return null on newer platform versions, so centring is applied only when
        // the message view is actually found.
        TextView v = successToast.getView() == null ? null : successToast.getView().findViewById(android.R.id.message);
        if (v != null) v.setGravity(Gravity.CENTER);
        successToast.show();

        // The remove action is added before the add action is taken out, so the rows adapter ends
        // up holding removeAction in place of addAction.
        owner.rowsAdapter.add(owner.removeAction);
        owner.rowsAdapter.remove(owner.addAction);
    }
}
