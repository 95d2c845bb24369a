/*
 * Handles the server's answer to an install request that ClickDispatcher sends for an
 * InstallDetailsFragment. On success it marks MyGamesFragment for refresh and shows a centered
 * toast. On failure it puts the install button back to its not-installed state and shows the
 * server's error message.
 */
package app.tv.fragments;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.api.callbacks.GameInfoCallback;
import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.fragments.leanback.MyGamesFragment;
import com.velratra.streaming.network.api.model.CommonErrorResponse;
import com.velratra.streaming.network.api.model.GameInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class AddGameCallback implements GameInfoCallback.GameInfoListener {

    public final InstallDetailsFragment fragment;

    public AddGameCallback(InstallDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGameInfo(GameInfo gameInfo) {
        // Sets MyGamesFragment's static refreshNeeded flag so that list is marked stale after the
        // install.
        MyGamesFragment.refreshNeeded = true;
        Fragment fragment = this.fragment;
        Toast toastInfo = Toast.makeText(fragment.getActivity(), fragment.getString(R.string.game_added), Toast.LENGTH_LONG);
        // getView can return null, and in that case the message keeps its default alignment.
        TextView msgView = toastInfo.getView() == null ? null : toastInfo.getView().findViewById(android.R.id.message);
        if (msgView != null) {
            msgView.setGravity(Gravity.CENTER);
        }
        toastInfo.show();
    }

    @Override
    public final void onError(String errorResponse) {
        // The click flipped the flag and icon before the answer; the game is still not installed.
        this.fragment.installed = false;
        this.fragment.installButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this.fragment.context, R.drawable.ic_plus_tv), null, null, null);
        Gson gson = new GsonBuilder().create();
        // Expects a JSON error body; Gson returns null for a null or empty string, and
        // getErrorMessage would then throw NullPointerException.
        CommonErrorResponse commonErrorResponse = gson.fromJson(errorResponse, CommonErrorResponse.class);
        Context context = fragment.context;
        // After detach the context is null and the toast is skipped, but the button has already
        // been reset above.
        if (context != null) {
            Toast.makeText(context, commonErrorResponse.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
