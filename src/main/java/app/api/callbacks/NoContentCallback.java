/*
 * Handles calls that return no body. Only status 204 counts as success and calls onNoContent. A
 * maintenance 302 goes to maintenanceHandler, and any other status, thrown exception or transport
 * failure becomes onError with text. listener must be set, because it is called without a null
 * check.
 */
package app.api.callbacks;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.ActionListener;

public final class NoContentCallback implements Callback<Void> {
    public ActionListener maintenanceHandler;
    public NoContentListener listener;

    public interface NoContentListener {
        void onNoContent();
        void onError(String error);
    }

    @Override
    public final void onResponse(Call<Void> call, Response<Void> response) {
        try {
            // A 200 is not treated as success here. Retrofit gives a null errorBody() for any 2xx
            // response, so a 200 throws in the error branch and the catch reports the generic
            // text.
            if (response.raw().code() == 204) {
                listener.onNoContent();
            } else if (response.raw().code() == 302) {
                if(maintenanceHandler != null && response.raw().header("Location") != null){
                    if (response.raw().header("Location").contains("maintenance")) {
                        maintenanceHandler.onMaintenance();
                    }
                }
            } else {
                // An empty error body is replaced below by the generic error_code 1 text.
                String error = response.errorBody().string();
                if(error.length() <= 0){
                    error = "{error_code:1,error_message:'Oops… something went wrong!'}";
                }
                listener.onError(error);
            }
        } catch (Exception e) {
            // Any exception in onResponse(), including one from a listener call, becomes the generic
            // error_code 1 text.
            listener.onError("{error_code:1,error_message:'Oops… something went wrong!'}");
        }
    }

    @Override
    public final void onFailure(Call<Void> call, Throwable t) {
        // Same generic text as the catch. The throwable is ignored.
        listener.onError("{error_code:1,error_message:'Oops… something went wrong!'}");
    }
}
