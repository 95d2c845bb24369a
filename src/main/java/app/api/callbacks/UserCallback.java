package app.api.callbacks;

import com.velratra.streaming.network.api.model.CommonObjectResponse;
import com.velratra.streaming.network.api.model.User;

import d7.b_2;
import d7.d;
import d7.f0_2;

import network.ActionListener;
import network.DialogCallback;

/**
 * Codes are checked in the order 200, 401, 302. A 401 returns early only when unauthorizedHandler
 * is set.
 */
public final class UserCallback implements d<CommonObjectResponse<User>> {
    public ActionListener maintenanceHandler;
    public DialogCallback unauthorizedHandler;
    public UserListener listener;

    public interface UserListener {
        void onError(String error);
        void onUserLoaded(User user);
    }

    @Override
    public final void a(b_2<CommonObjectResponse<User>> call, f0_2<CommonObjectResponse<User>> response) {
        try {
            if (response.a.j == 200) {
                listener.onUserLoaded(response.b.getData());
            } else {
                if (response.a.j == 401) {
                    if(unauthorizedHandler != null){
                        unauthorizedHandler.onUnauthorized();
                        return;
                    }
                }
                if (response.a.j == 302) {
                    if(maintenanceHandler != null && response.a.l.k("Location") != null){
                        if (response.a.l.k("Location").contains("maintenance")) {
                            maintenanceHandler.onMaintenance();
                        }
                    }
                } else {
                    String error = response.c.s();
                    if(error.length() <= 0){
                        error = "{error_code:1,error_message:'Oops… something went wrong!'}";
                    }
                    listener.onError(error);
                }
            }
        } catch (Exception e) {
            // Any exception thrown in the try, including one from onUserLoaded, is reported here
            // as error_code 1.
            listener.onError("{error_code:1,error_message:'Oops… something went wrong!'}");
        }
    }

    @Override
    public final void f(b_2<CommonObjectResponse<User>> call, Throwable t) {
        // error_code 2 marks failures that reach f(), as opposed to the code 1 used inside a().
        String error = "{error_code:2,error_message:'"+t.getLocalizedMessage()+"'}";
        listener.onError(error);
    }
}
