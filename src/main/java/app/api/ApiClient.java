package app.api;

import android.os.Handler;
import android.os.Looper;

import com.velratra.streaming.R;
import com.velratra.streaming.VelraTraApp;
import com.velratra.streaming.network.api.calls.BoosteroidApi;
import com.velratra.streaming.network.api.calls.BoosteroidTokenApi;
import com.velratra.streaming.network.api.calls.CloudApi;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the REST interfaces once. Redirects are not followed, so the callbacks see the 302 of
 * maintenance mode; the token API sends the stored token with every call.
 */
public final class ApiClient {
    public static String token;
    public static String userData;
    public static RetryListener listener;

    private static BoosteroidTokenApi service;
    private static BoosteroidApi authApi;
    private static CloudApi cloudApi;
    /** One connection pool for the three interfaces; the token API adds its header on a derived client. */
    private static final OkHttpClient BASE_CLIENT =
            new OkHttpClient.Builder().followRedirects(false).followSslRedirects(false).build();

    public interface RetryListener {
    }

    public static synchronized BoosteroidTokenApi getService() {
        if (service == null) {
            OkHttpClient client = BASE_CLIENT.newBuilder().addInterceptor(chain -> {
                Request request = chain.request();
                if (token != null) {
                    request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                }
                return chain.proceed(request);
            }).build();
            service = retrofit(R.string.api_base_url, client).create(BoosteroidTokenApi.class);
        }
        return service;
    }

    public static BoosteroidTokenApi getInstance() {
        return getService();
    }

    public static BoosteroidTokenApi getApi() {
        return getService();
    }

    public static synchronized BoosteroidApi getAuthApi() {
        if (authApi == null) {
            authApi = retrofit(R.string.api_base_url, BASE_CLIENT).create(BoosteroidApi.class);
        }
        return authApi;
    }

    public static synchronized CloudApi getCloudApi() {
        if (cloudApi == null) {
            cloudApi = retrofit(R.string.update_base_url, BASE_CLIENT).create(CloudApi.class);
        }
        return cloudApi;
    }

    private static Retrofit retrofit(int baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(VelraTraApp.instance.getString(baseUrl))
                .client(client)
                // Callbacks run on the main thread, as Retrofit does by default on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
