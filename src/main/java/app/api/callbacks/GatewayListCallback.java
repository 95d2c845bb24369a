/*
 * Loads the list of gateway addresses and hands it to a GatewayListHandler. A 200 with a body goes
 * to onGatewaysLoaded, while any other status, any exception and any transport failure call
 * onGatewayError with no details. There is no maintenance handling.
 */
package app.api.callbacks;

import com.velratra.streaming.network.api.model.CommonListResponse;
import com.velratra.streaming.network.api.model.GwAddress;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import stream.GatewayListHandler;

public final class GatewayListCallback implements Callback<CommonListResponse<GwAddress>> {

    /**
     * Every use casts it to GatewayListHandler; the marker interface itself declares nothing.
     */
    public GatewayListListener listener;

    @Override
    public void onResponse(Call<CommonListResponse<GwAddress>> call, Response<CommonListResponse<GwAddress>> data) {
        try {
            // Because of the body null check, a 200 without a body falls to the else branch, where
            // errorBody() is null, and the catch then reports the error.
            if (data.raw().code() == HttpURLConnection.HTTP_OK && data.body() != null) {
                ((GatewayListHandler) listener).onGatewaysLoaded(data.body().getData());
            } else {
                String errorMessage = data.errorBody().string();
                if (errorMessage.length() > 0) {
                }
                ((GatewayListHandler) listener).onGatewayError();
            }
        } catch (Exception ex) {
            ((GatewayListHandler) listener).onGatewayError();
        }
    }

    @Override
    public void onFailure(Call<CommonListResponse<GwAddress>> call, Throwable error) {
        ((GatewayListHandler) listener).onGatewayError();
    }

    public interface GatewayListListener {
    }

}
