/*
 * Delivers a genre list response to a GamePlatforms.GenreHandler. A 200 calls onGenresLoaded with
 * the decoded data, and a maintenance 302 goes to maintenanceHandler. Other statuses, exceptions
 * and transport failures clear the static GamePlatforms.pendingGenreRequest and then report
 * through the handler's owner. GenreListener declares no methods, so listener must actually be a
 * GenreHandler.
 */
package app.api.callbacks;

import com.velratra.streaming.network.api.model.CommonListResponse;
import com.velratra.streaming.network.api.model.Genre;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.dialogs.GamePlatforms;

import app.api.ActionListener;

/**
 * Successes go to the GenreHandler itself, but errors go to handler.owner.dataListener.
 */
public final class GenreListCallback implements Callback<CommonListResponse<Genre>> {
    public ActionListener maintenanceHandler;
    public GenreListener listener;

    public interface GenreListener {

    }

    @Override
    public final void onResponse(Call<CommonListResponse<Genre>> call, Response<CommonListResponse<Genre>> response) {
        try {
            // A 200 with a null body throws at getData(). The catch then clears
            // pendingGenreRequest and reports the generic text.
            if (response.raw().code() == 200) {
                ((GamePlatforms.GenreHandler) listener).onGenresLoaded(response.body().getData());
            } else if (response.raw().code() == 302) {
                // A 302, maintenance or not, leaves pendingGenreRequest as it is, just as a
                // success does.
                if(maintenanceHandler != null && response.raw().header("Location") != null){
                    if (response.raw().header("Location").contains("maintenance")) {
                        maintenanceHandler.onMaintenance();
                    }
                }
            } else {
                // A null errorBody() throws here, before the clearing below. The catch then does
                // the same clearing instead.
                String error = response.errorBody().string();
                if(error.length() <= 0){
                    error = "{error_code:1,error_message:'Oops… something went wrong!'}";
                }
                // Every failure path clears GamePlatforms.pendingGenreRequest before reporting; a success
                // leaves it untouched.
                GamePlatforms.GenreHandler handler = (GamePlatforms.GenreHandler) listener;
                GamePlatforms.pendingGenreRequest = null;
                handler.owner.dataListener.onError(error);
            }
        } catch (Exception e) {
            GamePlatforms.GenreHandler handler = (GamePlatforms.GenreHandler) listener;
            GamePlatforms.pendingGenreRequest = null;
            handler.owner.dataListener.onError("{error_code:1,error_message:'Oops… something went wrong!'}");
        }
    }

    @Override
    public final void onFailure(Call<CommonListResponse<Genre>> call, Throwable t) {
        // onFailure() applies the same reset and the same generic text as the catch, and it
        // ignores the throwable.
        GamePlatforms.GenreHandler handler = (GamePlatforms.GenreHandler) listener;
        GamePlatforms.pendingGenreRequest = null;
        handler.owner.dataListener.onError("{error_code:1,error_message:'Oops… something went wrong!'}");
    }
}
