/*
 * Handles the server's answer to a removal request that ClickDispatcher sends for an
 * InstallDetailsFragment. On success it marks MyGamesFragment for refresh and, if the fragment is
 * still attached, shows a centered toast. On failure it puts the installed flag and minus icon
 * back and toasts the server's error message.
 */
package app.tv.fragments;

import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.api.callbacks.NoContentCallback;
import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.fragments.leanback.MyGamesFragment;
import com.velratra.streaming.network.api.model.CommonErrorResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class RemoveGameCallback implements NoContentCallback.NoContentListener {

    public final InstallDetailsFragment fragment;

    public RemoveGameCallback(InstallDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onNoContent() {
        MyGamesFragment.refreshNeeded = true;
        // Skips the toast when the fragment has no activity, for example after the user has left
        // the screen.
        if (fragment.getActivity() != null) {
            Toast toastInfo = Toast.makeText(fragment.getActivity(), fragment.getString(R.string.game_removed), Toast.LENGTH_LONG);
            // getView can return null, and the message then keeps its default alignment.
            TextView msgView = toastInfo.getView() == null ? null : toastInfo.getView().findViewById(android.R.id.message);
            if (msgView != null) {
                msgView.setGravity(Gravity.CENTER);
            }
            toastInfo.show();
        }
    }

    @Override
    public final void onError(String errorResponse) {
        // The click flipped the flag and icon before the answer; the game is still installed.
        fragment.installed = true;
        fragment.installButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(fragment.context, R.drawable.ic_minus_tv), null, null, null);
        Gson gson = new GsonBuilder().create();
        // Expects a JSON error body; Gson returns null for a null or empty string, which makes
        // getErrorMessage throw.
        CommonErrorResponse commonErrorResponse = gson.fromJson(errorResponse, CommonErrorResponse.class);
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), commonErrorResponse.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
