/*
 * Finishes a password-reset request. A 200 switches the activity to the FORGOT_SUCCESS screen. Any
 * other status, any exception and any transport failure post a MessageOrContentTask with an error
 * string to the UI thread and set screenState back to FORGOT. There is no 302 branch here, so a
 * redirect is read through its error body and shown like any other failure.
 */
package app.api.callbacks;

import com.velratra.streaming.UI.tv.StartActivity;
import com.velratra.streaming.UI.tv.StartActivity.ForgotPasswordActivityListener;
import com.velratra.streaming.network.api.model.CommonObjectResponse;
import com.velratra.streaming.network.api.model.MessageResponse;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.listeners.MessageOrContentTask;

/**
 * Handles the password-reset request for a ForgotPasswordActivityListener, whose activity is the
 * activity.
 */
public final class ForgotPasswordCallback implements Callback<CommonObjectResponse<MessageResponse>> {

    /**
     * Declared as the empty ForgotPasswordListener; each path recovers the concrete listener by
     * cast.
     */
    public ForgotPasswordListener listener;

    @Override
    public void onResponse(Call<CommonObjectResponse<MessageResponse>> call, Response<CommonObjectResponse<MessageResponse>> data) {
        // Fixed at FORGOT and restored on every failure path so the reset form stays active.
        StartActivity.ScreenState previousState = StartActivity.ScreenState.FORGOT;

        try {
            // Only an exact 200 counts as success; a 201 or 204 goes to the error branch, where
            // errorBody() is null, so the catch shows the generic message.
            if (data.raw().code() == HttpURLConnection.HTTP_OK) {
                ForgotPasswordActivityListener callback = (ForgotPasswordActivityListener) listener;
                // Called directly on the callback's thread, while the error paths go through
                // runOnUiThread; if showScreen throws, the catch reports an error.
                callback.activity.showScreen(StartActivity.ScreenState.FORGOT_SUCCESS);
            } else {
                // A non-empty body is passed through; an empty one becomes the code 1 fallback.
                String errorMessage = data.errorBody().string();
                if (errorMessage.length() > 0) {
                } else {
                    errorMessage = "{error_code:1,error_message:'Oops… something went wrong!'}";
                }
                ForgotPasswordActivityListener callback = (ForgotPasswordActivityListener) listener;
                MessageOrContentTask task = new MessageOrContentTask(1, callback, errorMessage);
                StartActivity activity = callback.activity;
                activity.runOnUiThread(task);
                // Assigned after runOnUiThread; on the UI thread the task has already run,
                // otherwise it runs later with screenState already FORGOT.
                activity.screenState = previousState;
            }
        } catch (Exception ex) {
            // Covers a null errorBody, a failing cast and any exception from showScreen, restoring
            // FORGOT in each case.
            ForgotPasswordActivityListener callback = (ForgotPasswordActivityListener) listener;
            MessageOrContentTask task = new MessageOrContentTask(1, callback, "{error_code:1,error_message:'Oops… something went wrong!'}");
            StartActivity activity = callback.activity;
            activity.runOnUiThread(task);
            activity.screenState = previousState;
        }
    }

    @Override
    public void onFailure(Call<CommonObjectResponse<MessageResponse>> call, Throwable error) {
        ForgotPasswordActivityListener callback = (ForgotPasswordActivityListener) listener;
        MessageOrContentTask task = new MessageOrContentTask(1, callback, "{error_code:1,error_message:'Oops… something went wrong!'}");
        StartActivity activity = callback.activity;
        activity.runOnUiThread(task);
        // A transport failure uses the generic code 1 text, not the Throwable's message.
        activity.screenState = StartActivity.ScreenState.FORGOT;
    }

    public interface ForgotPasswordListener {
    }

}
