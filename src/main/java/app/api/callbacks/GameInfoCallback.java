package app.api.callbacks;

import com.velratra.streaming.network.api.model.CommonObjectResponse;
import com.velratra.streaming.network.api.model.GameInfo;

import d7.b_2;
import d7.d;
import d7.f0_2;

import network.ActionListener;
import network.ApiClient;
import network.DialogCallback;

public final class GameInfoCallback implements d<CommonObjectResponse<GameInfo>> {
    public GameInfoListener listener;
    public ActionListener maintenanceHandler;
    public DialogCallback unauthorizedHandler;


    public interface GameInfoListener {
        void onGameInfo(GameInfo gameInfo);
        void onError(String error);
    }

    /**
     * The response is delivered back to this same object's a() or f().
     */
    public final void loadGameInfo(int game_id) {
        ApiClient.getService().getGameInfo(game_id, "true")
                .n(this);
    }



    @Override
    public final void a(b_2<CommonObjectResponse<GameInfo>> call, f0_2<CommonObjectResponse<GameInfo>> response) {
        try {
            if (response.a.j == 200) {
                listener.onGameInfo(response.b.getData());
            } else {
                // If no unauthorizedHandler is set, code 401 continues to the error branch with
                // the body text.
                if (response.a.j == 401) {
                    if(unauthorizedHandler != null){
                        unauthorizedHandler.onUnauthorized();
                        return;
                    }
                }
                if (response.a.j == 302) {
                    if(maintenanceHandler != null  && response.a.l.k("Location") != null){
                        if (response.a.l.k("Location").contains("maintenance")) {
                            maintenanceHandler.onMaintenance();
                        }
                    }
                } else {
                    String error = response.c.s();
                    // An empty body is swapped for the generic text, so the listener always gets a
                    // non-empty string.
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
    public final void f(b_2<CommonObjectResponse<GameInfo>> call, Throwable t) {
        // f() ignores the throwable and reports the generic error_code 1 text.
        listener.onError("{error_code:1,error_message:'Oops… something went wrong!'}");
    }
}
