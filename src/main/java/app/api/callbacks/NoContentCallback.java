package app.api.callbacks;

import d7.b_2;
import d7.d;
import d7.f0_2;

import network.ActionListener;

/**
 * Success is only 204. Any other code except 302, including 200, goes to onError with the body
 * text.
 */
public final class NoContentCallback implements d<Void> {
    public ActionListener maintenanceHandler;
    public NoContentListener listener;

    public interface NoContentListener {
        void onNoContent();
        void onError(String error);
    }

    @Override
    public final void a(b_2<Void> call, f0_2<Void> response) {
        try {
            if (response.a.j == 204) {
                listener.onNoContent();
            } else if (response.a.j == 302) {
                if(maintenanceHandler != null && response.a.l.k("Location") != null){
                    if (response.a.l.k("Location").contains("maintenance")) {
                        maintenanceHandler.onMaintenance();
                    }
                }
            } else {
                String error = response.c.s();
                if(error.length() <= 0){
                    error = "{error_code:1,error_message:'Oops… something went wrong!'}";
                }
                listener.onError(error);
            }
        } catch (Exception e) {
            // Any exception in a(), including one from a listener call, becomes the generic
            // error_code 1 text.
            listener.onError("{error_code:1,error_message:'Oops… something went wrong!'}");
        }
    }

    @Override
    public final void f(b_2<Void> call, Throwable t) {
        listener.onError("{error_code:1,error_message:'Oops… something went wrong!'}");
    }
}
