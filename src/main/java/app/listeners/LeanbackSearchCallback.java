/*
 * Turns a game search result into navigation: it opens the cloud screen in the given mode for the
 * first suitable game, or shows a not-found toast for an empty list. Errors arrive as JSON text
 * and are parsed with Gson so the server's message can be shown.
 */
package app.listeners;

import android.widget.Toast;

import app.api.callbacks.GameSearchCallback;
import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.LeanbackCloudActivity;
import com.velratra.streaming.network.api.model.CommonErrorResponse;
import com.velratra.streaming.network.api.model.Game;
import com.google.gson.GsonBuilder;

import java.util.List;

public final class LeanbackSearchCallback implements GameSearchCallback.GameListListener {

    public final LeanbackCloudActivity activity;
    public final int gameType;
    public final int mode;

    public LeanbackSearchCallback(LeanbackCloudActivity activity, int gameType, int mode) {
        this.activity = activity;
        this.gameType = gameType;
        this.mode = mode;
    }

    @Override
    public void onGamesLoaded(List<Game> games) {
        if (!games.isEmpty()) {
            int gameType = this.gameType;
            int mode = this.mode;

            // A gameType above 0 filters on the first entry of each game's platform list; a
            // gameType of 0 or less takes the first game as it is. When no game matches the
            // filter, nothing opens and no toast appears.
            if (gameType > 0) {
                // open the first game whose primary platform matches
                for (Game game : games) {
                    List<Integer> platforms = game.getPlatform();
                    // get(0) returns an Integer, so == with the int gameType unboxes and compares
                    // values: a platform list [2, 5] matches gameType 2 but not 5.
                    if (!platforms.isEmpty() && platforms.get(0) == gameType) {
                        activity.openCloudActivity(mode, game.getId(), game.isUnderEula());
                        return;
                    }
                }
            } else {
                activity.openCloudActivity(mode, games.get(0).getId(), games.get(0).isUnderEula());
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.results_not_found),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onGamesError(String error) {
        // The error text is read as a CommonErrorResponse JSON object, and only its message
        // reaches the toast.
        CommonErrorResponse response = new GsonBuilder()
                .create()
                .fromJson(error, CommonErrorResponse.class);

        String message = response.getErrorMessage();
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
