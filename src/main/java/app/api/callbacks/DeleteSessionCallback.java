/*
 * Handles the response to a session delete call. On 200 it reaches the ActiveDevicesFragment held
 * by a DeleteAllSessionsCallback, hides that fragment's statusView and shows a toast. A
 * maintenance 302 goes to maintenanceHandler, and other statuses and exceptions go to onError.
 * DeleteSessionListener declares no methods, so listener must actually be a
 * DeleteAllSessionsCallback for the casts to work.
 */
package app.api.callbacks;

import android.widget.Toast;

import com.velratra.streaming.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.tv.fragments.ActiveDevicesFragment;
import app.tv.fragments.DeleteAllSessionsCallback;

import app.api.ActionListener;

public final class DeleteSessionCallback implements Callback<Void> {
    public ActionListener maintenanceHandler;
    public DeleteSessionListener listener;

    public interface DeleteSessionListener {

    }

    @Override
    public final void onResponse(Call<Void> call, Response<Void> response) {
        try {
            if (response.raw().code() == 200) {
                // The listener's fragment field supplies both the view to hide and the Context and
                // strings for the toast.
                ActiveDevicesFragment fragment = ((DeleteAllSessionsCallback)listener).fragment;
                // Visibility 8 is View.GONE. The toast duration 1 used below is Toast.LENGTH_LONG.
                fragment.statusView.setVisibility(8);
                Toast.makeText(fragment.context, fragment.getString(R.string.other_session_deleted), 1).show();
            } else if (response.raw().code() == 302) {
                // A 302 whose Location has no "maintenance" produces no callback at all.
                if(maintenanceHandler != null && response.raw().header("Location") != null){
                    if (response.raw().header("Location").contains("maintenance")) {
                        maintenanceHandler.onMaintenance();
                    }
                }
            } else {
                // string() reads the whole error body. A null errorBody() throws here, and the
                // catch then reports the generic text.
                String error = response.errorBody().string();
                if(error.length() <= 0){
                    error = "{error_code:1,error_message:'Oops… something went wrong!'}";
                }
                ((DeleteAllSessionsCallback)listener).onError(error);
            }
        } catch (Exception e) {
            ((DeleteAllSessionsCallback)listener).onError("{error_code:1,error_message:'Oops… something went wrong!'}");
        }
    }

    @Override
    public final void onFailure(Call<Void> call, Throwable t) {
        // error_code 2 marks failures that reach onFailure() and carries the throwable's message.
        String error = "{error_code:2,error_message:'"+t.getLocalizedMessage()+"'}";
        ((DeleteAllSessionsCallback)listener).onError(error);
    }
}
