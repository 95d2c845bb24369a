/*
 * Handles gateway-address errors for the speed-test screen by parsing the error body and showing
 * its message in a long toast.
 */
package app.tv.listeners;

import android.widget.Toast;

import app.api.callbacks.GatewayAddressCallback;
import com.velratra.streaming.UI.tv.fragments.leanback.SpeedTestFragment;
import com.velratra.streaming.network.api.model.CommonErrorResponse;
import com.google.gson.GsonBuilder;

public final class ErrorCallback implements GatewayAddressCallback.GatewayAddressListener {
    public final SpeedTestFragment fragment;

    public ErrorCallback(SpeedTestFragment speedTestFragment) {
        this.fragment = speedTestFragment;
    }

    public final void onError(String str) {
        // The error string is parsed with Gson as CommonErrorResponse JSON, and fromJson throws on
        // text that is not valid JSON.
        CommonErrorResponse commonErrorResponse = new GsonBuilder().create().fromJson(str, CommonErrorResponse.class);
        Toast.makeText(fragment.context, commonErrorResponse.getErrorMessage(), Toast.LENGTH_LONG).show();
    }
}
