/*
 * Static helper that reads the active network from the system ConnectivityManager; the private
 * constructor keeps it from being instantiated.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkHelper {
    private NetworkHelper() {
    }

    /** The active network, or null without one. */
    public static NetworkInfo getNetworkInfo(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }
}
