/*
 * Delivers the outcome of a game info request to a listener of GameInfoCallback's GameInfoListener
 * type, so one implementation can receive results from both classes. This class has no request
 * method of its own. The caller enqueues a call with this object after setting listener and,
 * optionally, maintenanceHandler.
 */
package app.api.callbacks;

import com.velratra.streaming.network.api.model.CommonObjectResponse;
import com.velratra.streaming.network.api.model.GameInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.ActionListener;

/**
 * Handles responses the same way as GameInfoCallback's onResponse(), but there is no 401 branch, so 401
 * goes to onError with the body text.
 */
public final class GameInfoRetryCallback implements Callback<CommonObjectResponse<GameInfo>> {
    /**
     * Required. It is used without a null check on every path.
     */
    public GameInfoCallback.GameInfoListener listener;
    public ActionListener maintenanceHandler;


    @Override
    public final void onResponse(Call<CommonObjectResponse<GameInfo>> call, Response<CommonObjectResponse<GameInfo>> response) {
        try {
            // A 200 with a null body throws at getData() and is reported through the catch.
            if (response.raw().code() == 200) {
                listener.onGameInfo(response.body().getData());
            } else if (response.raw().code() == 302) {
                if(maintenanceHandler != null  && response.raw().header("Location") != null){
                    if (response.raw().header("Location").contains("maintenance")) {
                        maintenanceHandler.onMaintenance();
                    }
                }
            } else {
                // This throws if response.errorBody() is null. The catch then reports the generic error_code
                // 1 text.
                String error = response.errorBody().string();
                if(error.length() <= 0){
                    error = "{error_code:1,error_message:'Oops… something went wrong!'}";
                }
                listener.onError(error);
            }
        } catch (Exception e) {
            listener.onError("{error_code:1,error_message:'Oops… something went wrong!'}");
        }
    }

    @Override
    public final void onFailure(Call<CommonObjectResponse<GameInfo>> call, Throwable t) {
        // Retrofit calls this for network errors and for failures in building the request or
        // reading the response. The throwable's text is not passed on.
        listener.onError("{error_code:1,error_message:'Oops… something went wrong!'}");
    }
}
