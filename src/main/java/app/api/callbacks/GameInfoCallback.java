/*
 * Fetches one game's details and routes the result. loadGameInfo() enqueues the request with this
 * object as its own callback. onResponse() then sends a 200 body to GameInfoListener.onGameInfo, a
 * 401 to unauthorizedHandler when one is set, a maintenance 302 to maintenanceHandler, and
 * everything else to onError. The three public fields must be assigned before loadGameInfo() is
 * called, since the reply can arrive at any time after enqueue.
 */
package app.api.callbacks;

import com.velratra.streaming.network.api.model.CommonObjectResponse;
import com.velratra.streaming.network.api.model.GameInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.ActionListener;
import app.api.ApiClient;
import app.api.DialogCallback;

public final class GameInfoCallback implements Callback<CommonObjectResponse<GameInfo>> {
    public GameInfoListener listener;
    public ActionListener maintenanceHandler;
    public DialogCallback unauthorizedHandler;


    public interface GameInfoListener {
        void onGameInfo(GameInfo gameInfo);
        void onError(String error);
    }

    /**
     * The response is delivered back to this same object's onResponse() or onFailure().
     */
    public final void loadGameInfo(int game_id) {
        // The second query argument is always the string "true".
        ApiClient.getService().getGameInfo(game_id, "true")
                .enqueue(this);
    }



    @Override
    public final void onResponse(Call<CommonObjectResponse<GameInfo>> call, Response<CommonObjectResponse<GameInfo>> response) {
        try {
            if (response.raw().code() == 200) {
                listener.onGameInfo(response.body().getData());
            } else {
                // When unauthorizedHandler is null, a 401 does not return here. It falls through
                // to the error branch and its body is reported through onError.
                if (response.raw().code() == 401) {
                    if(unauthorizedHandler != null){
                        unauthorizedHandler.onUnauthorized();
                        return;
                    }
                }
                // A 302 without a Location header, or one whose Location lacks "maintenance",
                // produces no callback.
                if (response.raw().code() == 302) {
                    if(maintenanceHandler != null  && response.raw().header("Location") != null){
                        if (response.raw().header("Location").contains("maintenance")) {
                            maintenanceHandler.onMaintenance();
                        }
                    }
                } else {
                    // A null errorBody() throws here, and the catch turns that into the generic
                    // error_code 1 text.
                    String error = response.errorBody().string();
                    if(error.length() <= 0){
                        error = "{error_code:1,error_message:'Oops… something went wrong!'}";
                    }
                    listener.onError(error);
                }
            }
        } catch (Exception e) {
            listener.onError("{error_code:1,error_message:'Oops… something went wrong!'}");
        }
    }

    @Override
    public final void onFailure(Call<CommonObjectResponse<GameInfo>> call, Throwable t) {
        // onFailure() ignores the throwable and reports the generic error_code 1 text.
        listener.onError("{error_code:1,error_message:'Oops… something went wrong!'}");
    }
}
