/*
 * Handles a request whose response has no body by ending the cloud session. onResponse and
 * onFailure both route into the private signOut, which casts listener to reach its activity and
 * passes it to CloudActivity.signOut. A 302 is the one branch that can go elsewhere, to
 * maintenanceHandler.
 */
package app.api.callbacks;

import app.api.ActionListener;

import app.listeners.CloudUserInfoCallback;

import android.content.Context;

import com.velratra.streaming.UI.tv.CloudActivity;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every outcome except a 302 ends in signOut, including a 204, any error status, a thrown
 * exception and a transport failure. listener must be a CloudUserInfoCallback.
 */
public final class ActionCallback implements Callback<Void> {

    public Listener listener;
    /**
     * Optional; when null, a 302 to a maintenance page does nothing at all, neither a maintenance
     * notice nor a sign-out.
     */
    public ActionListener maintenanceHandler;
    public Context context;

    @Override
    public void onResponse(Call<Void> action, Response<Void> data) {
        try {
            // data.raw() is the underlying OkHttp response, and its status code picks the branch.
            int code = data.raw().code();
            if (code == HttpURLConnection.HTTP_NO_CONTENT) {
                signOut();
            } else if (code == HttpURLConnection.HTTP_MOVED_TEMP) {
                // a redirect to the maintenance page
                if (maintenanceHandler != null && data.raw().headers().get("Location") != null && data.raw().headers().get("Location").contains("maintenance")) {
                    // Reached only when the Location header contains the substring "maintenance";
                    // any other 302 falls through with no action.
                    maintenanceHandler.onMaintenance();
                }
            } else {
                // A 2xx other than 204, such as a 200, has a null errorBody(), so string() throws
                // and the catch below still signs out.
                String errorMessage = data.errorBody().string();
                if (errorMessage.length() > 0) {
                }
                signOut();
            }
        } catch (Exception ex) {
            // Catch-all so that failures while reading the status, headers or error body still end
            // the session.
            signOut();
        }
    }

    @Override
    public void onFailure(Call<Void> action, Throwable error) {
        String text = error.getLocalizedMessage();
        signOut();
    }

    /**
     * Shared exit for every branch; it reads the activity field from the cast listener.
     */
    private void signOut() {
        CloudActivity.signOut(((CloudUserInfoCallback) listener).activity);
    }

    /**
     * Declares no methods; the field is typed by this marker and the concrete class is recovered
     * by a cast.
     */
    public interface Listener {
    }

}
