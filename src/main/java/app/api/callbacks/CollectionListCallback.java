package app.api.callbacks;

import com.velratra.streaming.UI.tv.fragments.leanback.CollectionsFragment;
import com.velratra.streaming.network.api.model.Collection;
import com.velratra.streaming.network.api.model.CommonListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.ActionListener;

/**
 * onError receives either the body text or the generic error_code 1 text. Code 302 never calls
 * onError.
 */
public final class CollectionListCallback implements Callback<CommonListResponse<Collection>> {
    public ActionListener maintenanceHandler;
    public CollectionListener listener;

    public interface CollectionListener {
    }

    @Override
    public final void onResponse(Call<CommonListResponse<Collection>> call, Response<CommonListResponse<Collection>> response) {
        try {
            if (response.raw().code() == 200) {
                ((CollectionsFragment.Listener) listener).onCollectionsLoaded(response.body().getData());
            } else if (response.raw().code() == 302) {
                if(maintenanceHandler != null && response.raw().header("Location") != null){
                    if (response.raw().header("Location").contains("maintenance")) {
                        maintenanceHandler.onMaintenance();
                    }
                }
            } else {
                // This throws if response.errorBody() is null, and the catch then reports the generic text
                // instead.
                String error = response.errorBody().string();
                if(error.length() <= 0){
                    error = "{error_code:1,error_message:'Oops… something went wrong!'}";
                }
                ((CollectionsFragment.Listener) listener).onError(error);
            }
        } catch (Exception e) {
            ((CollectionsFragment.Listener) listener).onError("{error_code:1,error_message:'Oops… something went wrong!'}");
        }
    }

    @Override
    public final void onFailure(Call<CommonListResponse<Collection>> call, Throwable t) {
        ((CollectionsFragment.Listener) listener).onError("{error_code:1,error_message:'Oops… something went wrong!'}");
    }
}
