package app.api.callbacks;

import com.velratra.streaming.network.api.model.CommonListResponse;
import com.velratra.streaming.network.api.model.Genre;

import d7.b_2;
import d7.d;
import d7.f0_2;

import catalog.GamePlatforms;

import network.ActionListener;

/**
 * Successes go to the GenreHandler itself, but errors go to handler.owner.callback.
 */
public final class GenreListCallback implements d<CommonListResponse<Genre>> {
    public ActionListener maintenanceHandler;
    public GenreListener listener;

    public interface GenreListener {

    }

    @Override
    public final void a(b_2<CommonListResponse<Genre>> call, f0_2<CommonListResponse<Genre>> response) {
        try {
            if (response.a.j == 200) {
                ((GamePlatforms.GenreHandler) listener).onGenresLoaded(response.b.getData());
            } else if (response.a.j == 302) {
                if(maintenanceHandler != null && response.a.l.k("Location") != null){
                    if (response.a.l.k("Location").contains("maintenance")) {
                        maintenanceHandler.onMaintenance();
                    }
                }
            } else {
                String error = response.c.s();
                if(error.length() <= 0){
                    error = "{error_code:1,error_message:'Oops… something went wrong!'}";
                }
                // Every failure path clears GamePlatforms.cached before reporting; a success
                // leaves it untouched.
                GamePlatforms.GenreHandler handler = (GamePlatforms.GenreHandler) listener;
                GamePlatforms.cached = null;
                handler.owner.callback.onError(error);
            }
        } catch (Exception e) {
            GamePlatforms.GenreHandler handler = (GamePlatforms.GenreHandler) listener;
            GamePlatforms.cached = null;
            handler.owner.callback.onError("{error_code:1,error_message:'Oops… something went wrong!'}");
        }
    }

    @Override
    public final void f(b_2<CommonListResponse<Genre>> call, Throwable t) {
        GamePlatforms.GenreHandler handler = (GamePlatforms.GenreHandler) listener;
        GamePlatforms.cached = null;
        handler.owner.callback.onError("{error_code:1,error_message:'Oops… something went wrong!'}");
    }
}
