/*
 * Completes a login request by saving the returned LoginResponse and telling the activity it is
 * logged in, or else by showing an error message. A 200 runs saveLogin and then onLoggedIn, and a
 * 302 with a maintenance Location goes to maintenanceHandler. Other statuses show the server's
 * error body or a fallback string, while exceptions and transport failures show the fallback.
 */
package app.api.callbacks;

import app.api.ActionListener;

import com.velratra.streaming.UI.tv.LoginResultCallback;
import com.velratra.streaming.UI.tv.StartActivity;
import com.velratra.streaming.network.api.model.CommonObjectResponse;
import com.velratra.streaming.network.api.model.LoginResponse;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles login for a LoginResultCallback, reaching the activity through owner.activity. Results are
 * passed straight to the activity without runOnUiThread, and screenState is never touched.
 */
public final class LoginActivityCallback implements Callback<CommonObjectResponse<LoginResponse>> {

    /**
     * Cast to LoginResultCallback on every path; its owner's activity is the target of all
     * results.
     */
    public LoginActivityListener listener;
    /**
     * If this is null, a maintenance redirect produces no message at all.
     */
    public ActionListener maintenanceHandler;

    @Override
    public void onResponse(Call<CommonObjectResponse<LoginResponse>> call, Response<CommonObjectResponse<LoginResponse>> data) {
        try {
            int code = data.raw().code();
            if (code == HttpURLConnection.HTTP_OK) {
                // A null body or null data throws here and is shown as the generic message instead
                // of logging in.
                LoginResponse login = data.body().getData();
                StartActivity.GoogleLoginOwner owner = ((LoginResultCallback) listener).owner;
                // onLoggedIn is reached only after saveLogin returns; if saveLogin throws, the
                // catch shows the fallback message.
                StartActivity.saveLogin(owner.activity, login);
                // An exception from onLoggedIn is also caught and shown as the generic error, even
                // though the login has already been saved.
                owner.activity.onLoggedIn();
            } else if (code == HttpURLConnection.HTTP_MOVED_TEMP) {
                // a redirect to the maintenance page
                if (maintenanceHandler != null && data.raw().headers().get("Location") != null && data.raw().headers().get("Location").contains("maintenance")) {
                    maintenanceHandler.onMaintenance();
                }
            } else {
                // A non-empty body is shown as received; an empty error body becomes the code 1
                // fallback string.
                String errorMessage = data.errorBody().string();
                if (errorMessage.length() > 0) {
                } else {
                    errorMessage = "{error_code:1,error_message:'Oops… something went wrong!'}";
                }
                StartActivity activity = ((LoginResultCallback) listener).owner.activity;
                activity.showMessage(errorMessage);
            }
        } catch (Exception ex) {
            // Covers a null body, the null errorBody of a 2xx response other than 200, and
            // exceptions thrown by saveLogin or onLoggedIn.
            StartActivity activity = ((LoginResultCallback) listener).owner.activity;
            activity.showMessage("{error_code:1,error_message:'Oops… something went wrong!'}");
        }
    }

    @Override
    public void onFailure(Call<CommonObjectResponse<LoginResponse>> call, Throwable error) {
        StartActivity activity = ((LoginResultCallback) listener).owner.activity;
        // Transport failures show the same fallback; the Throwable's message is not used.
        activity.showMessage("{error_code:1,error_message:'Oops… something went wrong!'}");
    }

    public interface LoginActivityListener {
    }

}
