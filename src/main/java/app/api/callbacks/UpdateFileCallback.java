/*
 * Decides from an update file response whether to offer an app update. When the first element's
 * version code is above 10245, it calls showUpdate with that element's version name and force
 * flag. In every other case, including error statuses, exceptions and transport failures, it calls
 * onUpdateCancelled. listener must be an UpdateFragmentCallback, because every call is made
 * through that cast.
 */
package app.api.callbacks;

import com.velratra.streaming.network.api.model.ElementsItem;
import com.velratra.streaming.network.api.model.UpdateFileResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.listeners.UpdateFragmentCallback;

import java.util.List;

public final class UpdateFileCallback implements Callback<UpdateFileResponse> {
    public UpdateListener listener;

    public interface UpdateListener {
        void showUpdate(String version, boolean mandatory);

        void onUpdateCancelled();
    }

    @Override
    public final void onResponse(Call<UpdateFileResponse> call, Response<UpdateFileResponse> response) {
        try {
            // Only 401 is rejected outright. Other non-2xx statuses reach the body check, where
            // Retrofit's body() is null, so they cancel as well.
            if (response.raw().code() != 401) {
                if(response.body() != null) {
                    List<ElementsItem> updates = response.body().getElements();
                    // A null or empty element list cancels.
                    if(updates != null && !updates.isEmpty()) {
                        // Only the first element is examined and later ones are ignored. For
                        // example, a first version code of 10246 shows the update, while 10245
                        // itself cancels.
                        String version = updates.get(0).getVersionName();
                        if (updates.get(0).getVersionCode() > 10245) {
                            boolean isForceUpdate = updates.get(0).isForceUpdate();
                            ((UpdateFragmentCallback)listener).showUpdate(version, isForceUpdate);
                        } else {
                            ((UpdateFragmentCallback)listener).onUpdateCancelled();
                        }
                    } else {
                        ((UpdateFragmentCallback)listener).onUpdateCancelled();
                    }
                } else {
                    ((UpdateFragmentCallback)listener).onUpdateCancelled();
                }
            } else {
                ((UpdateFragmentCallback)listener).onUpdateCancelled();
            }
        } catch (Exception ignored) {
            ((UpdateFragmentCallback)listener).onUpdateCancelled();
        }
    }

    @Override
    public final void onFailure(Call<UpdateFileResponse> call, Throwable t) {
        // onFailure() does not tell failure kinds apart; it always cancels.
        new Exception(t.getLocalizedMessage());
        ((UpdateFragmentCallback)listener).onUpdateCancelled();
    }
}
