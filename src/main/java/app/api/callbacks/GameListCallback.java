package app.api.callbacks;

import com.velratra.streaming.UI.tv.fragments.leanback.GamesFragment;
import com.velratra.streaming.network.api.model.CommonListResponse;
import com.velratra.streaming.network.api.model.Game;

import d7.b_2;
import d7.d;
import d7.f0_2;

import network.ActionListener;
import network.DialogCallback;

/**
 * listener must be a GamesFragment.Listener. Codes are checked in the order 200, 401, 302.
 */
public final class GameListCallback implements d<CommonListResponse<Game>> {
    public ActionListener maintenanceHandler;
    public DialogCallback unauthorizedHandler;
    public GameListListener listener;

    public interface GameListListener {

    }

    @Override
    public final void a(b_2<CommonListResponse<Game>> call, f0_2<CommonListResponse<Game>> response) {
        try {
            if (response.a.j == 200) {
                ((GamesFragment.Listener) listener).onGamesLoaded(response.b.getData());
            } else {
                // Without an unauthorizedHandler, code 401 continues to the error branch with the
                // body text.
                if (response.a.j == 401) {
                    if(unauthorizedHandler != null){
                        unauthorizedHandler.onUnauthorized();
                        return;
                    }
                }
                if (response.a.j == 302) {
                    if(maintenanceHandler != null && response.a.l.k("Location") != null){
                        if (response.a.l.k("Location").contains("maintenance")) {
                            maintenanceHandler.onMaintenance();
                        }
                    }
                } else {
                    String error = response.c.s();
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
     * f() ignores the throwable and always reports the generic error_code 1 text.
     */
    @Override
    public final void f(b_2<CommonListResponse<Game>> call, Throwable t) {
        ((GamesFragment.Listener) listener).onError("{error_code:1,error_message:'Oops… something went wrong!'}");
    }
}
