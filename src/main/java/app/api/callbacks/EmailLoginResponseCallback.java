/*
 * Completes an email login request. On a 200 it stores the returned LoginResponse with
 * StartActivity.saveLogin and then posts a LoggedInOrPadPairedTask to the UI thread, and a
 * maintenance 302 goes to maintenanceHandler. Every other status, any exception and any transport
 * failure post an EmailLoginMessageTask carrying an error string and set the activity's
 * screenState back to EMAIL. Every path reaches StartActivity through the listener cast to
 * EmailLoginCallback.
 */
package app.api.callbacks;

import app.api.ActionListener;

import app.listeners.LoggedInOrPadPairedTask;
import app.listeners.EmailLoginMessageTask;

import com.velratra.streaming.UI.tv.EmailLoginCallback;
import com.velratra.streaming.UI.tv.StartActivity;
import com.velratra.streaming.network.api.model.CommonObjectResponse;
import com.velratra.streaming.network.api.model.LoginResponse;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class EmailLoginResponseCallback implements Callback<CommonObjectResponse<LoginResponse>> {

    /**
     * Declared as the empty LoginListener, but every path casts it to EmailLoginCallback to get
     * its activity.
     */
    public LoginListener listener;
    /**
     * When null, a maintenance redirect is ignored and the screen is left as it is.
     */
    public ActionListener maintenanceHandler;

    @Override
    public void onResponse(Call<CommonObjectResponse<LoginResponse>> call, Response<CommonObjectResponse<LoginResponse>> data) {
        // Screen to return to on failure; it is fixed at EMAIL so the user lands back on the email
        // form.
        StartActivity.ScreenState previousState = StartActivity.ScreenState.EMAIL;

        try {
            int code = data.raw().code();
            if (code == HttpURLConnection.HTTP_OK) {
                // A null body or null data throws here and ends in the catch's generic message
                // rather than a login.
                LoginResponse login = data.body().getData();
                EmailLoginCallback callback = (EmailLoginCallback) listener;
                // The return value is discarded, but a null getUser() throws here before
                // saveLogin, so such a response is handled as a failure.
                login.getUser().getEmail();
                StartActivity activity = callback.activity;
                // saveLogin is called before the success task is posted, and an exception from it
                // skips the task and shows the generic error.
                StartActivity.saveLogin(activity, login);
                activity.runOnUiThread(new LoggedInOrPadPairedTask(5, callback));
            } else if (code == HttpURLConnection.HTTP_MOVED_TEMP) {
                // a redirect to the maintenance page
                if (maintenanceHandler != null && data.raw().headers().get("Location") != null && data.raw().headers().get("Location").contains("maintenance")) {
                    maintenanceHandler.onMaintenance();
                }
            } else {
                // A non-empty error body is shown as received; an empty one is replaced by the
                // code 1 fallback string.
                String errorMessage = data.errorBody().string();
                if (errorMessage.length() > 0) {
                } else {
                    errorMessage = "{error_code:1,error_message:'Oops… something went wrong!'}";
                }
                EmailLoginCallback callback = (EmailLoginCallback) listener;
                EmailLoginMessageTask task = new EmailLoginMessageTask(1, callback, errorMessage);
                StartActivity activity = callback.activity;
                activity.runOnUiThread(task);
                // Set right after posting. On the UI thread runOnUiThread has already run the task
                // by this point; on any other thread the task runs later, with screenState already
                // EMAIL.
                activity.screenState = previousState;
            }
        } catch (Exception ex) {
            // Catches anything from the branches above, including a null body, a null user or a
            // null errorBody, and reports the same generic message.
            EmailLoginCallback callback = (EmailLoginCallback) listener;
            EmailLoginMessageTask task = new EmailLoginMessageTask(1, callback, "{error_code:1,error_message:'Oops… something went wrong!'}");
            StartActivity activity = callback.activity;
            activity.runOnUiThread(task);
            activity.screenState = previousState;
        }
    }

    @Override
    public void onFailure(Call<CommonObjectResponse<LoginResponse>> call, Throwable error) {
        EmailLoginCallback callback = (EmailLoginCallback) listener;
        EmailLoginMessageTask task = new EmailLoginMessageTask(1, callback, "{error_code:1,error_message:'Oops… something went wrong!'}");
        StartActivity activity = callback.activity;
        activity.runOnUiThread(task);
        // Transport failures use the same message as the catch and set screenState to EMAIL
        // directly.
        activity.screenState = StartActivity.ScreenState.EMAIL;
    }

    public interface LoginListener {
    }

}
