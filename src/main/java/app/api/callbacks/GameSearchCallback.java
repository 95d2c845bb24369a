/*
 * Turns the game search reply into listener calls: a 200 passes the game list to onGamesLoaded,
 * and a 302 whose Location contains "maintenance" calls maintenanceHandler. Any other status, or
 * an exception while reading the reply, passes a JSON-like error string to onGamesError. listener
 * must be set before the call runs.
 */
package app.api.callbacks;

import app.api.ActionListener;

import com.velratra.streaming.network.api.model.CommonListResponse;
import com.velratra.streaming.network.api.model.Game;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class GameSearchCallback implements Callback<CommonListResponse<Game>> {

    public GameListListener listener;
    public ActionListener maintenanceHandler;

    @Override
    public void onResponse(Call<CommonListResponse<Game>> call, Response<CommonListResponse<Game>> data) {
        try {
            int code = data.raw().code();
            if (code == HttpURLConnection.HTTP_OK) {
                // A null body throws here and ends in the catch with the code-1 message.
                listener.onGamesLoaded(data.body().getData());
            } else if (code == HttpURLConnection.HTTP_MOVED_TEMP) {
                // a redirect to the maintenance page
                if (maintenanceHandler != null && data.raw().headers().get("Location") != null && data.raw().headers().get("Location").contains("maintenance")) {
                    // A 302 without such a Location, or with no handler set, calls neither
                    // listener.
                    maintenanceHandler.onMaintenance();
                }
            } else {
                String errorMessage = data.errorBody().string();
                if (errorMessage.length() > 0) {
                } else {
                    // An empty error body falls back to the generic code-1 message.
                    errorMessage = "{error_code:1,error_message:'Oops… something went wrong!'}";
                }
                listener.onGamesError(errorMessage);
            }
        } catch (Exception ex) {
            listener.onGamesError("{error_code:1,error_message:'Oops… something went wrong!'}");
        }
    }

    @Override
    public void onFailure(Call<CommonListResponse<Game>> call, Throwable error) {
        // Code 2 marks a call that got no HTTP reply at all.
        String errorMessage = "{error_code:2,error_message:'" + error.getLocalizedMessage() + "'}";
        listener.onGamesError(errorMessage);
    }

    public interface GameListListener {
        void onGamesLoaded(List<Game> data);
        void onGamesError(String message);
    }

}
