/*
 * Reports the result of a token refresh through the two methods of its own RefreshTokenListener:
 * onRefreshSuccess with the parsed data on a 200, and onRefreshError with an error string
 * otherwise. It calls the listener through its declared interface with no cast, and it has no
 * maintenance branch.
 */
package app.api.callbacks;

import com.velratra.streaming.network.api.model.CommonObjectResponse;
import com.velratra.streaming.network.api.model.RefreshTokenResponse;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RefreshTokenCallback implements Callback<CommonObjectResponse<RefreshTokenResponse>> {

    public RefreshTokenListener listener;

    @Override
    public void onResponse(Call<CommonObjectResponse<RefreshTokenResponse>> call, Response<CommonObjectResponse<RefreshTokenResponse>> data) {
        try {
            int code = data.raw().code();
            if (code == HttpURLConnection.HTTP_OK) {
                // getData() is passed on without a check, so it can be null. If onRefreshSuccess
                // itself throws, the catch also calls onRefreshError, so one response can reach
                // both methods.
                listener.onRefreshSuccess(data.body().getData());
            } else {
                String errorMessage = data.errorBody().string();
                // A non-empty body is passed through; an empty one becomes the code 1 fallback.
                if (errorMessage.length() > 0) {
                } else {
                    errorMessage = "{error_code:1,error_message:'Oops… something went wrong!'}";
                }
                listener.onRefreshError(errorMessage);
            }
        } catch (Exception ex) {
            listener.onRefreshError("{error_code:1,error_message:'Oops… something went wrong!'}");
        }
    }

    @Override
    public void onFailure(Call<CommonObjectResponse<RefreshTokenResponse>> call, Throwable error) {
        // Transport failures use the same fallback and drop the Throwable.
        listener.onRefreshError("{error_code:1,error_message:'Oops… something went wrong!'}");
    }

    public interface RefreshTokenListener {
        void onRefreshSuccess(RefreshTokenResponse data);
        void onRefreshError(String data);
    }

}
