package app.api.callbacks;

import com.velratra.streaming.UI.tv.fragments.leanback.CollectionsFragment;
import com.velratra.streaming.network.api.model.Collection;
import com.velratra.streaming.network.api.model.CommonListResponse;

import d7.b_2;
import d7.d;
import d7.f0_2;

import network.ActionListener;

/**
 * onError receives either the body text or the generic error_code 1 text. Code 302 never calls
 * onError.
 */
public final class CollectionListCallback implements d<CommonListResponse<Collection>> {
    public ActionListener maintenanceHandler;
    public CollectionListener listener;

    public interface CollectionListener {
    }

    @Override
    public final void a(b_2<CommonListResponse<Collection>> call, f0_2<CommonListResponse<Collection>> response) {
        try {
            if (response.a.j == 200) {
                ((CollectionsFragment.Listener) listener).onCollectionsLoaded(response.b.getData());
            } else if (response.a.j == 302) {
                if(maintenanceHandler != null && response.a.l.k("Location") != null){
                    if (response.a.l.k("Location").contains("maintenance")) {
                        maintenanceHandler.onMaintenance();
                    }
                }
            } else {
                // This throws if response.c is null, and the catch then reports the generic text
                // instead.
                String error = response.c.s();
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
    public final void f(b_2<CommonListResponse<Collection>> call, Throwable t) {
        ((CollectionsFragment.Listener) listener).onError("{error_code:1,error_message:'Oops… something went wrong!'}");
    }
}
