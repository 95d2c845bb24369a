/*
 * Fetches the active-session count and either shows it or reports an error. On a 200 the count
 * from the response body goes to showSessionDialog, and a 302 whose Location names a maintenance
 * page goes to maintenanceHandler. Every other status, any exception and any transport failure end
 * in activity.showError with an error string shaped like JSON. Every listener call casts to
 * CloudSessionCountCallback.
 */
package app.api.callbacks;

import app.api.ActionListener;

import app.listeners.CloudSessionCountCallback;

import com.velratra.streaming.network.api.model.ActiveSessions;
import com.velratra.streaming.network.api.model.CommonObjectResponse;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CloudCallback implements Callback<CommonObjectResponse<ActiveSessions>> {

    /**
     * Typed by the ActiveSessionsListener interface, but every use casts it to
     * CloudSessionCountCallback, whose activity field receives the errors.
     */
    public ActiveSessionsListener listener;
    /**
     * May be null; then a maintenance 302 is dropped without any message.
     */
    public ActionListener maintenanceHandler;

    @Override
    public void onResponse(Call<CommonObjectResponse<ActiveSessions>> call, Response<CommonObjectResponse<ActiveSessions>> data) {
        // Fallback text shared by the error branch and the catch; error_code 1 marks a generic
        // failure, while the catch and onFailure use code 2 with the exception text.
        final String error = "{error_code:1,error_message:'Oops… something went wrong!'}";

        try {
            int code = data.raw().code();
            if (code == HttpURLConnection.HTTP_OK) {
                // A null body or null data throws here and is reported through the catch instead
                // of opening the dialog.
                int activeSessionsCount = data.body().getData().getActive_sessions();
                ((CloudSessionCountCallback) listener).showSessionDialog(activeSessionsCount);
            } else if (code == HttpURLConnection.HTTP_MOVED_TEMP) {
                // a redirect to the maintenance page
                if (maintenanceHandler != null && data.raw().headers().get("Location") != null && data.raw().headers().get("Location").contains("maintenance")) {
                    maintenanceHandler.onMaintenance();
                }
            } else {
                String errorText;
                // The server's raw error body is shown when it is non-empty; an empty body falls
                // back to error.
                String errorMessage = data.errorBody().string();
                if (errorMessage.length() > 0) {
                    errorText = errorMessage;
                } else {
                    errorText = error;
                }
                ((CloudSessionCountCallback) listener).activity.showError(errorText);
            }
        } catch (Exception ex) {
            String errorMessage;
            // A non-empty message is wrapped as code 2, so "timeout" becomes
            // {error_code:2,error_message:'timeout'}; a null or empty message uses the code 1
            // fallback.
            String message = ex.getLocalizedMessage();
            if (message != null && message.length() > 0 ) {
                errorMessage = "{error_code:2,error_message:'" + message + "'}";
            } else {
                errorMessage = error;
            }
            ((CloudSessionCountCallback) listener).activity.showError(errorMessage);
        }
    }

    @Override
    public void onFailure(Call<CommonObjectResponse<ActiveSessions>> call, Throwable error) {
        // There is no null check here, unlike in the catch: a Throwable without a message yields
        // error_message:'null' through string concatenation.
        String errorText = "{error_code:2,error_message:'" + error.getLocalizedMessage() + "'}";
        ((CloudSessionCountCallback) listener).activity.showError(errorText);
    }

    public interface ActiveSessionsListener {
        /**
         * Receives the active_sessions value taken unchanged from the response body.
         */
        void showSessionDialog(int count);
    }

}
