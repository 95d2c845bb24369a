/*
 * Completes a sign-up request. A 201 Created switches the activity to SIGN_UP_SUCCESS, and a 302
 * to a maintenance page goes to maintenanceHandler. Every other status, any exception and any
 * transport failure post a SignUpMessageTask with an error string to the UI thread and set
 * screenState back to SIGN_UP. The listener is cast to SignUpResultCallback on each path to reach
 * its activity.
 */
package app.api.callbacks;

import app.api.ActionListener;

import com.velratra.streaming.UI.tv.SignUpResultCallback;
import com.velratra.streaming.UI.tv.StartActivity;
import com.velratra.streaming.network.api.model.CommonObjectResponse;
import com.velratra.streaming.network.api.model.MessageResponse;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.listeners.SignUpMessageTask;

public final class SignUpCallback implements Callback<CommonObjectResponse<MessageResponse>> {

    /**
     * Declared through the empty SignUpListener; each use casts it to SignUpResultCallback.
     */
    public SignUpListener listener;
    /**
     * When this is null, a maintenance 302 is ignored and the form stays as it is.
     */
    public ActionListener maintenanceHandler;

    @Override
    public void onResponse(Call<CommonObjectResponse<MessageResponse>> call, Response<CommonObjectResponse<MessageResponse>> data) {
        // Fixed at SIGN_UP so that failures return to the form.
        StartActivity.ScreenState previousState = StartActivity.ScreenState.SIGN_UP;

        try {
            int code = data.raw().code();
            // Only a 201 counts as success. A 200 goes to the else branch, where errorBody() is
            // null, so string() throws and the catch shows the generic message.
            if (code == HttpURLConnection.HTTP_CREATED) {
                SignUpResultCallback callback = (SignUpResultCallback) listener;
                // Called directly rather than through runOnUiThread; if it throws, the catch shows
                // the generic error and resets screenState.
                callback.activity.showScreen(StartActivity.ScreenState.SIGN_UP_SUCCESS);
            } else if (code == HttpURLConnection.HTTP_MOVED_TEMP) {
                // a redirect to the maintenance page
                if (maintenanceHandler != null && data.raw().headers().get("Location") != null && data.raw().headers().get("Location").contains("maintenance")) {
                    maintenanceHandler.onMaintenance();
                }
            } else {
                // The server body is shown verbatim if non-empty, otherwise the code 1 fallback.
                String errorMessage = data.errorBody().string();
                if (errorMessage.length() > 0) {
                } else {
                    errorMessage = "{error_code:1,error_message:'Oops… something went wrong!'}";
                }
                SignUpResultCallback callback = (SignUpResultCallback) listener;
                // Every failure path in this class passes 3 along with the message.
                SignUpMessageTask task = new SignUpMessageTask(3, callback, errorMessage);
                StartActivity activity = callback.activity;
                activity.runOnUiThread(task);
                // Assigned after posting. On the UI thread runOnUiThread has already run the task,
                // otherwise the task runs later with SIGN_UP already set.
                activity.screenState = previousState;
            }
        } catch (Exception ex) {
            SignUpResultCallback callback = (SignUpResultCallback) listener;
            SignUpMessageTask task = new SignUpMessageTask(3, callback, "{error_code:1,error_message:'Oops… something went wrong!'}");
            StartActivity activity = callback.activity;
            activity.runOnUiThread(task);
            activity.screenState = previousState;
        }
    }

    @Override
    public void onFailure(Call<CommonObjectResponse<MessageResponse>> call, Throwable error) {
        // The only failure path here that includes the Throwable's text, as code 2; a null message
        // becomes the literal 'null' through concatenation.
        String errorMessage = "{error_code:2,error_message:'" + error.getLocalizedMessage() + "'}";
        SignUpResultCallback callback = (SignUpResultCallback) listener;
        SignUpMessageTask task = new SignUpMessageTask(3, callback, errorMessage);
        StartActivity activity = callback.activity;
        activity.runOnUiThread(task);
        activity.screenState = StartActivity.ScreenState.SIGN_UP;
    }

    public interface SignUpListener {
    }

}
