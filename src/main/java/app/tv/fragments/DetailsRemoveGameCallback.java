/*
 * Handles the reply to a remove-from-library request from the game details screen. On success it
 * flags the library list, shows a centered toast and swaps the row's remove action for the add
 * action. On failure it parses the error body and toasts its message.
 */
package app.tv.fragments;

import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import app.api.callbacks.NoContentCallback;
import app.crashlytics.Crashlytics;
import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.fragments.leanback.MyGamesFragment;
import com.velratra.streaming.network.api.model.CommonErrorResponse;
import com.google.gson.GsonBuilder;

public final class DetailsRemoveGameCallback implements NoContentCallback.NoContentListener {

    public final GameDetailsFragment owner;

    public DetailsRemoveGameCallback(GameDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onNoContent() {
        // Marks MyGamesFragment so the removal can be picked up there.
        MyGamesFragment.refreshNeeded = true;
        Toast successToast = Toast.makeText(owner.getActivity(), owner.getString(R.string.game_removed), Toast.LENGTH_LONG);
        // Toast.getView can return null, so the text is centered only when both the view and its
        // message text view are there.
        TextView v = successToast.getView() == null ? null : successToast.getView().findViewById(android.R.id.message);
        if (v != null) v.setGravity(Gravity.CENTER);
        successToast.show();

        // Mirror of DetailsAddGameCallback: the add action goes in before the remove action is taken
        // out.
        owner.rowsAdapter.add(owner.addAction);
        owner.rowsAdapter.remove(owner.removeAction);
    }

    @Override
    public final void onError(String error) {
        // A body Gson cannot parse, a null body (fromJson gives null, then getErrorMessage fails)
        // or a fragment with no activity can throw here; the exception is recorded and no toast is
        // shown.
        try {
            CommonErrorResponse errResponse = (new GsonBuilder()).create().fromJson(error, CommonErrorResponse.class);

            Toast.makeText(owner.getActivity(), errResponse.getErrorMessage(), Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            Crashlytics.getInstance().recordException(ex);
        }
    }


}
