package app.api.callbacks;

import com.velratra.streaming.UI.tv.fragments.leanback.GamesFragment;
import com.velratra.streaming.network.api.model.CommonListResponse;
import com.velratra.streaming.network.api.model.Game;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.ActionListener;
import app.api.DialogCallback;

/**
 * listener must be a GamesFragment.Listener. Codes are checked in the order 200, 401, 302.
 */
public final class GameListCallback implements Callback<CommonListResponse<Game>> {
    public ActionListener maintenanceHandler;
    public DialogCallback unauthorizedHandler;
    public GameListListener listener;

    public interface GameListListener {

    }

    @Override
    public final void onResponse(Call<CommonListResponse<Game>> call, Response<CommonListResponse<Game>> response) {
        try {
            if (response.raw().code() == 200) {
                ((GamesFragment.Listener) listener).onGamesLoaded(response.body().getData());
            } else {
                // Without an unauthorizedHandler, code 401 continues to the error branch with the
                // body text.
                if (response.raw().code() == 401) {
                    if(unauthorizedHandler != null){
                        unauthorizedHandler.onUnauthorized();
                        return;
                    }
                }
                if (response.raw().code() == 302) {
                    if(maintenanceHandler != null && response.raw().header("Location") != null){
                        if (response.raw().header("Location").contains("maintenance")) {
                            maintenanceHandler.onMaintenance();
                        }
                    }
                } else {
                    String error = response.errorBody().string();
                    // An empty body becomes the generic text, so onError never receives "".
                    if(error.length() <= 0){
                        error = "{error_code:1,error_message:'Oops… something went wrong!'}";
                    }
                    ((GamesFragment.Listener) listener).onError(error);
                }
            }
        } catch (Exception e) {
            ((GamesFragment.Listener) listener).onError("{error_code:1,error_message:'Oops… something went wrong!'}");
        }
    }

    /**
     * onFailure() ignores the throwable and always reports the generic error_code 1 text.
     */
    @Override
    public final void onFailure(Call<CommonListResponse<Game>> call, Throwable t) {
        ((GamesFragment.Listener) listener).onError("{error_code:1,error_message:'Oops… something went wrong!'}");
    }
}
