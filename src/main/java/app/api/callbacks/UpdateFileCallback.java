package app.api.callbacks;

import com.velratra.streaming.network.api.model.ElementsItem;
import com.velratra.streaming.network.api.model.UpdateFileResponse;

import d7.b_2;
import d7.d;
import d7.f0_2;

import app.listeners.UpdateFragmentCallback;

import java.util.List;

/**
 * Every outcome except a newer version ends in onUpdateCancelled, including 401, a null body, an
 * empty list and any exception.
 */
public final class UpdateFileCallback implements d<UpdateFileResponse> {
    public UpdateListener listener;

    public interface UpdateListener {

    }

    @Override
    public final void a(b_2<UpdateFileResponse> call, f0_2<UpdateFileResponse> response) {
        try {
            if (response.a.j != 401) {
                if(response.b != null) {
                    List<ElementsItem> updates = response.b.getElements();
                    if(updates != null && !updates.isEmpty()) {
                        String version = updates.get(0).getVersionName();
                        // Only the first element is checked. The version code must be strictly
                        // greater than 10245 to show the update, so 10245 itself cancels.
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
    public final void f(b_2<UpdateFileResponse> call, Throwable t) {
        // f() does not tell failure kinds apart; it always cancels.
        new Exception(t.getLocalizedMessage());
        ((UpdateFragmentCallback)listener).onUpdateCancelled();
    }
}
