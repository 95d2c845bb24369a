/*
 * Requests a stream URL and passes its query part to a StreamUrlHandler. A 200 or 201 takes the
 * URL from the body, cuts off everything up to and including the first '=', and calls onStreamUrl.
 * Any other status, any exception and any transport failure call onStreamError on the handler
 * owner's streamCallback with "Start stream fail" and false.
 */
package app.api.callbacks;

import com.velratra.streaming.network.api.model.CommonObjectResponse;
import com.velratra.streaming.network.api.model.UrlResponse;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.listeners.StreamSettingsCallback;

import stream.StreamUrlHandler;

public final class StreamUrlCallback implements Callback<CommonObjectResponse<UrlResponse>> {

    /**
     * Each path casts it to StreamUrlHandler; error reporting goes one step further, to
     * owner.streamCallback cast to StreamSettingsCallback.
     */
    public StreamUrlListener listener;

    @Override
    public void onResponse(Call<CommonObjectResponse<UrlResponse>> call, Response<CommonObjectResponse<UrlResponse>> data) {
        // The only error text this class reports; server error bodies and exception messages are
        // never shown.
        String message = "Start stream fail";

        try {
            int code = data.raw().code();
            if (code == HttpURLConnection.HTTP_CREATED || code == HttpURLConnection.HTTP_OK) {
                // A url of "a?t=xyz" passes "xyz", and "a=b=c" passes "b=c". A url with no '='
                // gives indexOf -1, so substring(0) passes it whole, and a null url throws and is
                // reported as a stream error.
                String url = data.body().getData().getUrl();
                // only the part after the first '=' is passed on
                ((StreamUrlHandler) listener).onStreamUrl(url.substring(url.indexOf('=') + 1));
            } else {
                String errorMessage = data.errorBody().string();
                if (errorMessage.length() > 0) {
                }
                ((StreamSettingsCallback) ((StreamUrlHandler) listener).owner.streamCallback).onStreamError(message, false);
            }
        } catch (Exception ex) {
            ((StreamSettingsCallback) ((StreamUrlHandler) listener).owner.streamCallback).onStreamError(message, false);
        }
    }

    /**
     * Transport failures report the same fixed text, and false is passed on every error path.
     */
    @Override
    public void onFailure(Call<CommonObjectResponse<UrlResponse>> call, Throwable error) {
        ((StreamSettingsCallback) ((StreamUrlHandler) listener).owner.streamCallback).onStreamError("Start stream fail", false);
    }

    public interface StreamUrlListener {
    }

}
