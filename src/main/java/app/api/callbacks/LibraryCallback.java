package app.api.callbacks;

import com.velratra.streaming.network.api.model.LibraryResponse;

import d7.b_2;
import d7.d;
import d7.f0_2;

import app.tv.listeners.LibraryHandler;

import network.ActionListener;
import network.ApiClient;
import network.DialogCallback;

public final class LibraryCallback implements d<LibraryResponse> {
    public LibraryListener listener;
    public ActionListener maintenanceHandler;
    public DialogCallback unauthorizedHandler;


    public interface LibraryListener {
    }

    /**
     * Results come back to this object's a() or f(). The fifth query argument is always "true".
     */
    public final void loadGames(int limit, Integer limitFirst, Integer offset, String query,
                          String from, int platformId) {
        ApiClient.getService().getAllGames(limit, limitFirst, offset, query, "true",
                from, platformId)
                .n(this);
    }

    @Override
    public final void a(b_2<LibraryResponse> call, f0_2<LibraryResponse> response) {
        try {
            if (response.a.j == 200) {
                ((LibraryHandler) listener).onLibraryLoaded(response.b);
            } else {
                if (response.a.j == 401) {
                    // If no unauthorized handler is set, code 401 falls through to the error
                    // branch below with the body text.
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
                    // An empty body is replaced by the generic error_code 1 text, so onError never
                    // receives "".
                    if(error.length() <= 0){
                        error = "{error_code:1,error_message:'Oops… something went wrong!'}";
                    }
                    ((LibraryHandler) listener).onError(error);
                }
            }
        } catch (Exception e) {
            ((LibraryHandler) listener).onError("{error_code:1,error_message:'Oops… something went wrong!'}");
        }
    }

    @Override
    public final void f(b_2<LibraryResponse> call, Throwable t) {
        ((LibraryHandler) listener).onError("{error_code:1,error_message:'Oops… something went wrong!'}");
    }
}
