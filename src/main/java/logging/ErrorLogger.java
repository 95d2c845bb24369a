package logging;

import com.velratra.streaming.network.api.model.SessionLog;

import app.api.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a session's error or close reason to the backend's session log; a failed send is dropped.
 */
public final class ErrorLogger {

    public void logError(String sessionId, String message) {
        try {
            ApiClient.getInstance().logSession(new SessionLog(sessionId, message)).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                }
            });
        } catch (Exception ignored) {
        }
    }
}
