package app.api.callbacks;

import com.velratra.streaming.network.api.model.LibraryResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.tv.listeners.LibraryLoadListener;

import app.api.ActionListener;
import app.api.ApiClient;
import app.api.DialogCallback;

public final class LibraryCallback implements Callback<LibraryResponse> {
    public LibraryListener listener;
    public ActionListener maintenanceHandler;
    public DialogCallback unauthorizedHandler;


    public interface LibraryListener {
    }

    /**
     * Results come back to this object's onResponse() or onFailure(). The fifth query argument is always "true".
     */
    public final void loadGames(int collection, Integer platform, Integer genre, String monetizeType,
                          String orderBy, int page) {
        ApiClient.getService().getAllGames(collection, platform, genre, monetizeType, "true",
                orderBy, page)
                .enqueue(this);
    }

    @Override
    public final void onResponse(Call<LibraryResponse> call, Response<LibraryResponse> response) {
        try {
            if (response.raw().code() == 200) {
                ((LibraryLoadListener) listener).onLibraryLoaded(response.body());
            } else {
                if (response.raw().code() == 401) {
                    // If no unauthorized handler is set, code 401 falls through to the error
                    // branch below with the body text.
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
                    // An empty body is replaced by the generic error_code 1 text, so onError never
                    // receives "".
                    if(error.length() <= 0){
                        error = "{error_code:1,error_message:'Oops… something went wrong!'}";
                    }
                    ((LibraryLoadListener) listener).onError(error);
                }
            }
        } catch (Exception e) {
            ((LibraryLoadListener) listener).onError("{error_code:1,error_message:'Oops… something went wrong!'}");
        }
    }

    @Override
    public final void onFailure(Call<LibraryResponse> call, Throwable t) {
        ((LibraryLoadListener) listener).onError("{error_code:1,error_message:'Oops… something went wrong!'}");
    }
}
