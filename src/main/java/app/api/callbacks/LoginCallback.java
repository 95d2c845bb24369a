package app.api.callbacks;

import com.velratra.streaming.UI.tv.StartActivity;
import com.velratra.streaming.network.api.model.CommonObjectResponse;
import com.velratra.streaming.network.api.model.LoginResponse;

import d7.b_2;
import d7.d;
import d7.f0_2;

import login.StartHostAlt;

import network.ActionListener;

/**
 * listener is always cast to StartHostAlt.LoginHandler. A cast failure in a() ends in
 * onLoginFailed through the catch, but f() has no catch.
 */
public final class LoginCallback implements d<CommonObjectResponse<LoginResponse>> {
    public LoginListener listener;
    public ActionListener maintenanceHandler;

    public interface LoginListener {
    }

    @Override
    public final void a(b_2<CommonObjectResponse<LoginResponse>> call, f0_2<CommonObjectResponse<LoginResponse>> response) {
        try {
            int code = response.a.j;
            if (code == 200) {
                LoginResponse data = response.b.getData();
                StartHostAlt.LoginHandler loginHandler = (StartHostAlt.LoginHandler) this.listener;
                data.getAccess_token();
                StartHostAlt startHostAlt = loginHandler.host;
                // Stopping the host and setting attempts back to 0 before the handover means its
                // next start counts retries from zero.
                startHostAlt.stop();
                startHostAlt.attempts = 0;
                StartActivity.StartCallbackAlt startCallbackAlt = (StartActivity.StartCallbackAlt) startHostAlt.listener;
                StartActivity activity = startCallbackAlt.activity;
                // The login data is applied first, and only then is the UI step posted to the UI
                // thread.
                StartActivity.handleLogin(activity, data);
                activity.runOnUiThread(new androidx.core.widget.c(4, startCallbackAlt));
            } else if (code == 302) {
                ActionListener actionListener = this.maintenanceHandler;
                if (actionListener != null) {
                    o6.b0_2 raw = response.a;
                    if (raw.l.k("Location") != null && response.a.l.k("Location").contains("maintenance")) {
                        actionListener.onMaintenance();
                    }
                }
            } else {
                response.c.s().length();
                ((StartHostAlt.LoginHandler) this.listener).onLoginFailed();
            }
        } catch (Exception e) {
            ((StartHostAlt.LoginHandler) this.listener).onLoginFailed();
        }
    }

    @Override
    public final void f(b_2<CommonObjectResponse<LoginResponse>> call, Throwable t) {
        ((StartHostAlt.LoginHandler) this.listener).onLoginFailed();
    }
}
