/*
 * Completes a QR code login. On 200 it takes the LoginResponse and stops the hosting
 * QrLoginFragment. It then resets the fragment's attempts to 0, saves the login through
 * StartActivity.saveLogin, and posts a LoggedInOrPadLeftTask to the activity's UI thread. A
 * maintenance 302 goes to maintenanceHandler. Any other status or exception calls onLoginFailed,
 * and no error text is passed on.
 */
package app.api.callbacks;

import com.velratra.streaming.UI.tv.StartActivity;
import com.velratra.streaming.network.api.model.CommonObjectResponse;
import com.velratra.streaming.network.api.model.LoginResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import login.QrLoginFragment;

import app.api.ActionListener;
import app.listeners.LoggedInOrPadLeftTask;

/**
 * listener is always cast to QrLoginFragment.LoginHandler. A cast failure in onResponse() ends in
 * onLoginFailed through the catch, but onFailure() has no catch.
 */
public final class QrLoginCallback implements Callback<CommonObjectResponse<LoginResponse>> {
    public LoginListener listener;
    public ActionListener maintenanceHandler;

    public interface LoginListener {
    }

    @Override
    public final void onResponse(Call<CommonObjectResponse<LoginResponse>> call, Response<CommonObjectResponse<LoginResponse>> response) {
        try {
            // The status code is read once and reused by all three branches below.
            int code = response.raw().code();
            if (code == 200) {
                LoginResponse data = response.body().getData();
                QrLoginFragment.LoginHandler loginHandler = (QrLoginFragment.LoginHandler) this.listener;
                data.getAccess_token();
                // The chain from listener to its host fragment, then to that fragment's listener,
                // then to the activity must be non-null. Since stop() and the attempts reset run
                // first, a null or exception later in this block still leaves the fragment stopped
                // when the catch calls onLoginFailed.
                QrLoginFragment qrLoginFragment = loginHandler.host;
                qrLoginFragment.stop();
                qrLoginFragment.attempts = 0;
                StartActivity.QrLoginListener qrLoginListener = qrLoginFragment.listener;
                StartActivity activity = qrLoginListener.activity;
                StartActivity.saveLogin(activity, data);
                activity.runOnUiThread(new LoggedInOrPadLeftTask(4, qrLoginListener));
            } else if (code == 302) {
                // A 302 with no maintenanceHandler, or with no maintenance Location, calls neither
                // handler nor listener.
                ActionListener actionListener = this.maintenanceHandler;
                if (actionListener != null) {
                    okhttp3.Response raw = response.raw();
                    if (raw.header("Location") != null && response.raw().header("Location").contains("maintenance")) {
                        actionListener.onMaintenance();
                    }
                }
            } else {
                // The body's content is not used. Whether or not this line throws, onLoginFailed
                // runs once, either on the next line or in the catch.
                response.errorBody().string().length();
                ((QrLoginFragment.LoginHandler) this.listener).onLoginFailed();
            }
        } catch (Exception e) {
            ((QrLoginFragment.LoginHandler) this.listener).onLoginFailed();
        }
    }

    @Override
    public final void onFailure(Call<CommonObjectResponse<LoginResponse>> call, Throwable t) {
        ((QrLoginFragment.LoginHandler) this.listener).onLoginFailed();
    }
}
