/*
 * Reports a failed request to close every session by showing the server's error message as a toast
 * on the ActiveDevicesFragment's context. Only the error path is handled here.
 */
package app.tv.fragments;

import android.widget.Toast;

import app.api.callbacks.DeleteSessionCallback;
import com.velratra.streaming.network.api.model.CommonErrorResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class DeleteAllSessionsCallback implements DeleteSessionCallback.DeleteSessionListener {

    public final ActiveDevicesFragment fragment;

    public DeleteAllSessionsCallback(ActiveDevicesFragment fragment) {
        this.fragment = fragment;
    }

    public final void onError(String errorMessage) {
        Gson gson = new GsonBuilder().create();
        // Gson returns null for a null or empty body, and the next line would then throw
        // NullPointerException.
        CommonErrorResponse commonErrorResponse = gson.fromJson(errorMessage, CommonErrorResponse.class);
        Toast.makeText(fragment.context, commonErrorResponse.getErrorMessage(), Toast.LENGTH_LONG).show();
    }
}
