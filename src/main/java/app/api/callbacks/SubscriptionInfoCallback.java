/*
 * Turns the HTTP outcome of a subscriptions request into listener calls. A 200 hands the body's
 * data list to onSubscriptionsLoaded, and a 302 whose Location mentions maintenance calls
 * actionListener. Any other code passes the error body text to onError.
 */
package app.api.callbacks;

import app.api.ActionListener;

import com.velratra.streaming.network.api.model.CommonListResponse;
import com.velratra.streaming.network.api.model.SubscribeResponse;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Delivers the user's subscriptions to the listener. A 302 to maintenance goes to
 * actionListener, any other outcome to onError.
 */
public final class SubscriptionInfoCallback implements Callback<CommonListResponse<SubscribeResponse>> {

    public Listener listener;
    public ActionListener actionListener;

    @Override
    public void onResponse(Call<CommonListResponse<SubscribeResponse>> call, Response<CommonListResponse<SubscribeResponse>> data) {
        try {
            int code = data.raw().code();
            if (code == HttpURLConnection.HTTP_OK) {
                // If onSubscriptionsLoaded throws, the catch also calls onError, so both calls can
                // arrive.
                listener.onSubscriptionsLoaded(data.body().getData());
            } else if (code == HttpURLConnection.HTTP_MOVED_TEMP) {
                // A 302 pointing anywhere else, or with no actionListener set, calls neither
                // listener.
                if (actionListener != null && data.raw().header("Location") != null && data.raw().header("Location").contains("maintenance")) {
                    actionListener.onMaintenance();
                }
            } else {
                String errorMessage = data.errorBody().string();
                // An empty error body is replaced by the generic error_code 1 text, so onError
                // never receives an empty string.
                if (errorMessage.length() <= 0) {
                    errorMessage = "{error_code:1,error_message:'Oops… something went wrong!'}";
                }
                listener.onError(errorMessage);
            }
        } catch (Exception ex) {
            listener.onError("{error_code:1,error_message:'Oops… something went wrong!'}");
        }
    }

    @Override
    public void onFailure(Call<CommonListResponse<SubscribeResponse>> call, Throwable error) {
        // Transport failures give error_code 2 with the exception's message; a null message
        // appears as the text "null".
        listener.onError("{error_code:2,error_message:'" + error.getLocalizedMessage() + "'}");
    }

    public interface Listener {
        void onSubscriptionsLoaded(List<SubscribeResponse> subscriptions);
        void onError(String error);
    }

}
