/*
 * Handles a request that answers with a message. On a 200 the message is read from the body and
 * nothing more happens. Every other status, any exception and any transport failure post a
 * UiUpdateTask carrying an error string to the activity's UI thread. The listener is always cast
 * to StartActivityListener to reach that activity.
 */
package app.api.callbacks;

import com.velratra.streaming.network.api.model.CommonObjectResponse;
import com.velratra.streaming.network.api.model.MessageResponse;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.listeners.UiUpdateTask;

import app.listeners.StartActivityListener;

public final class MessageCallback implements Callback<CommonObjectResponse<MessageResponse>> {

    /**
     * Declared as the empty MessageListener; each use casts it to StartActivityListener.
     */
    public MessageListener listener;

    @Override
    public void onResponse(Call<CommonObjectResponse<MessageResponse>> call, Response<CommonObjectResponse<MessageResponse>> data) {
        try {
            int code = data.raw().code();
            if (code == HttpURLConnection.HTTP_OK) {
                // The result is discarded, but the call still throws for a null body or null data,
                // which sends that case to the catch and shows the generic error.
                data.body().getData().getMessage();
            } else {
                // A non-empty error body is forwarded verbatim; an empty one becomes the code 1
                // fallback.
                String errorMessage = data.errorBody().string();
                if (errorMessage.length() > 0) {
                } else {
                    errorMessage = "{error_code:1,error_message:'Oops… something went wrong!'}";
                }
                StartActivityListener callback = (StartActivityListener) listener;
                // Every failure path here builds the task the same way, with 2 and the error text,
                // and no screenState is changed.
                UiUpdateTask task = new UiUpdateTask(2, callback, errorMessage);
                callback.activity.runOnUiThread(task);
            }
        } catch (Exception ex) {
            StartActivityListener callback = (StartActivityListener) listener;
            UiUpdateTask task = new UiUpdateTask(2, callback, "{error_code:1,error_message:'Oops… something went wrong!'}");
            callback.activity.runOnUiThread(task);
        }
    }

    @Override
    public void onFailure(Call<CommonObjectResponse<MessageResponse>> call, Throwable error) {
        StartActivityListener callback = (StartActivityListener) listener;
        UiUpdateTask task = new UiUpdateTask(2, callback, "{error_code:1,error_message:'Oops… something went wrong!'}");
        // Transport failures ignore the Throwable and use the fallback text.
        callback.activity.runOnUiThread(task);
    }

    public interface MessageListener {
    }

}
