/*
 * Routes a user response. A 200 passes the decoded User to onUserLoaded, and a 401 goes to
 * unauthorizedHandler when one is set and stops there. A maintenance 302 goes to
 * maintenanceHandler, and other statuses and exceptions go to onError as text. Transport failures
 * in onFailure() carry error_code 2 and the throwable's message, unlike the code 1 text used in
 * onResponse().
 */
package app.api.callbacks;

import com.velratra.streaming.network.api.model.CommonObjectResponse;
import com.velratra.streaming.network.api.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.ActionListener;
import app.api.DialogCallback;

public final class UserCallback implements Callback<CommonObjectResponse<User>> {
    public ActionListener maintenanceHandler;
    public DialogCallback unauthorizedHandler;
    public UserListener listener;

    public interface UserListener {
        void onError(String error);
        void onUserLoaded(User user);
    }

    @Override
    public final void onResponse(Call<CommonObjectResponse<User>> call, Response<CommonObjectResponse<User>> response) {
        try {
            if (response.raw().code() == 200) {
                // A 200 with a null body throws at getData(), and the catch reports the generic
                // text.
                listener.onUserLoaded(response.body().getData());
            } else {
                // When unauthorizedHandler is null, a 401 falls through to the error branch and
                // its body goes to onError.
                if (response.raw().code() == 401) {
                    if(unauthorizedHandler != null){
                        unauthorizedHandler.onUnauthorized();
                        return;
                    }
                }
                // A 302 without a maintenance Location produces no callback at all.
                if (response.raw().code() == 302) {
                    if(maintenanceHandler != null && response.raw().header("Location") != null){
                        if (response.raw().header("Location").contains("maintenance")) {
                            maintenanceHandler.onMaintenance();
                        }
                    }
                } else {
                    // A null errorBody() throws here, and the catch reports the generic error_code
                    // 1 text.
                    String error = response.errorBody().string();
                    if(error.length() <= 0){
                        error = "{error_code:1,error_message:'Oops… something went wrong!'}";
                    }
                    listener.onError(error);
                }
            }
        } catch (Exception e) {
            listener.onError("{error_code:1,error_message:'Oops… something went wrong!'}");
        }
    }

    @Override
    public final void onFailure(Call<CommonObjectResponse<User>> call, Throwable t) {
        // error_code 2 marks failures that reach onFailure(), as opposed to the code 1 used inside onResponse().
        String error = "{error_code:2,error_message:'"+t.getLocalizedMessage()+"'}";
        // A throwable with no message produces error_message:'null' in this text.
        listener.onError(error);
    }
}
