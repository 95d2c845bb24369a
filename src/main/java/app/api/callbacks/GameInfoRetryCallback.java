package app.api.callbacks;

import com.velratra.streaming.network.api.model.CommonObjectResponse;
import com.velratra.streaming.network.api.model.GameInfo;

import d7.b_2;
import d7.d;
import d7.f0_2;

import network.ActionListener;

/**
 * Handles responses the same way as GameInfoCallback's a(), but there is no 401 branch, so 401
 * goes to onError with the body text.
 */
public final class GameInfoRetryCallback implements d<CommonObjectResponse<GameInfo>> {
    public GameInfoCallback.GameInfoListener listener;
    public ActionListener maintenanceHandler;


    @Override
    public final void a(b_2<CommonObjectResponse<GameInfo>> call, f0_2<CommonObjectResponse<GameInfo>> response) {
        try {
            if (response.a.j == 200) {
                listener.onGameInfo(response.b.getData());
            } else if (response.a.j == 302) {
                if(maintenanceHandler != null  && response.a.l.k("Location") != null){
                    if (response.a.l.k("Location").contains("maintenance")) {
                        maintenanceHandler.onMaintenance();
                    }
                }
            } else {
                // This throws if response.c is null. The catch then reports the generic error_code
                // 1 text.
                String error = response.c.s();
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
    public final void f(b_2<CommonObjectResponse<GameInfo>> call, Throwable t) {

    }
}
