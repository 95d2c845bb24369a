/*
 * Asks the server which stream option applies and either acts on it or reports an error. On a 200
 * the integer possibility from the body goes to handleStreamChoice, and a 302 to a maintenance
 * page goes to maintenanceHandler. Other statuses, exceptions and transport failures end in
 * activity.showError with an error string shaped like JSON. Every listener call casts to
 * CloudStreamPossibilityCallback.
 */
package app.api.callbacks;

import app.api.ActionListener;

import com.velratra.streaming.network.api.model.CommonObjectResponse;
import com.velratra.streaming.network.api.model.Possibility;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.listeners.CloudStreamPossibilityCallback;

public final class PossibilityCallback implements Callback<CommonObjectResponse<Possibility>> {

    /**
     * Typed as PossibilityListener, but both handleStreamChoice and activity are reached through
     * the CloudStreamPossibilityCallback cast.
     */
    public PossibilityListener listener;
    /**
     * A null value disables the maintenance branch, and the 302 is then dropped silently.
     */
    public ActionListener maintenanceHandler;

    @Override
    public void onResponse(Call<CommonObjectResponse<Possibility>> call, Response<CommonObjectResponse<Possibility>> data) {
        // Code 1 fallback, used when the error body or the exception message is empty.
        final String error = "{error_code:1,error_message:'Oops… something went wrong!'}";

        try {
            int code = data.raw().code();
            if (code == HttpURLConnection.HTTP_OK) {
                // The value is passed on unchanged; a null body or null data throws here and is
                // reported by the catch.
                int playIndex = data.body().getData().getPossibility();
                ((CloudStreamPossibilityCallback) listener).handleStreamChoice(playIndex);
            } else if (code == HttpURLConnection.HTTP_MOVED_TEMP) {
                // a redirect to the maintenance page
                if (maintenanceHandler != null && data.raw().headers().get("Location") != null && data.raw().headers().get("Location").contains("maintenance")) {
                    maintenanceHandler.onMaintenance();
                }
            } else {
                String errorText;
                // A non-empty server body is shown as received; an empty one is replaced by error.
                String errorMessage = data.errorBody().string();
                if (errorMessage.length() > 0) {
                    errorText = errorMessage;
                } else {
                    errorText = error;
                }
                ((CloudStreamPossibilityCallback) listener).activity.showError(errorText);
            }
        } catch (Exception ex) {
            String errorMessage;
            // A null or empty message falls back to error; otherwise it is wrapped as code 2, so
            // "reset" becomes {error_code:2,error_message:'reset'}.
            String message = ex.getLocalizedMessage();
            if (message != null && message.length() > 0 ) {
                errorMessage = "{error_code:2,error_message:'" + message + "'}";
            } else {
                errorMessage = error;
            }
            ((CloudStreamPossibilityCallback) listener).activity.showError(errorMessage);
        }
    }

    @Override
    public void onFailure(Call<CommonObjectResponse<Possibility>> call, Throwable error) {
        // There is no null check here: a Throwable without a message yields error_message:'null'
        // through concatenation.
        String errorText = "{error_code:2,error_message:'" + error.getLocalizedMessage() + "'}";
        ((CloudStreamPossibilityCallback) listener).activity.showError(errorText);
    }

    public interface PossibilityListener {
        /**
         * Receives the possibility value exactly as the response body holds it.
         */
        void handleStreamChoice(int choice);

    }

}
