package app.api.callbacks;

import app.api.ActionListener;

import com.velratra.streaming.network.api.model.CommonListResponse;
import com.velratra.streaming.network.api.model.Platform;

import java.net.HttpURLConnection;

import app.dialogs.GamePlatforms;
import app.dialogs.GamePlatforms.GamePlatformsListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Delivers the platform list to a GamePlatformsListener. Errors go to its
 * owner.dataListener.onError.
 */
public final class PlatformListCallback implements Callback<CommonListResponse<Platform>> {

    public PlatformListListener listener;
    public ActionListener maintenanceHandler;

    @Override
    public void onResponse(Call<CommonListResponse<Platform>> call, Response<CommonListResponse<Platform>> data) {
        try {
            int code = data.raw().code();
            // A null body or data throws and is handled as an error, which clears pendingPlatformRequest.
            if (code == HttpURLConnection.HTTP_OK) {
                ((GamePlatformsListener) listener).onPlatformsLoaded(data.body().getData());
            } else if (code == HttpURLConnection.HTTP_MOVED_TEMP) {
                // a redirect to the maintenance page
                if (maintenanceHandler != null && data.raw().headers().get("Location") != null && data.raw().headers().get("Location").contains("maintenance")) {
                    maintenanceHandler.onMaintenance();
                }
            } else {
                String errorMessage = data.errorBody().string();
                if (errorMessage.length() > 0) {
                } else {
                    errorMessage = "{error_code:1,error_message:'Oops… something went wrong!'}";
                }
                GamePlatformsListener platformsListener = (GamePlatformsListener) listener;
                // pendingPlatformRequest is cleared on every error path before the error is shown. The 200
                // and 302 paths leave it as it is.
                GamePlatforms.pendingPlatformRequest = null;
                platformsListener.owner.dataListener.onError(errorMessage);
            }
        } catch (Exception ex) {
            GamePlatformsListener platformsListener = (GamePlatformsListener) listener;
            GamePlatforms.pendingPlatformRequest = null;
            platformsListener.owner.dataListener.onError("{error_code:1,error_message:'Oops… something went wrong!'}");
        }
    }

    @Override
    public void onFailure(Call<CommonListResponse<Platform>> call, Throwable error) {
        GamePlatformsListener platformsListener = (GamePlatformsListener) listener;
        GamePlatforms.pendingPlatformRequest = null;
        platformsListener.owner.dataListener.onError("{error_code:1,error_message:'Oops… something went wrong!'}");
    }

    public interface PlatformListListener {
    }

}
