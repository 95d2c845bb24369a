/*
 * from asks ConnectivityManager for the capabilities of the active network, and getType turns them
 * into a label.
 */
package app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * The kind of the active network connection, as shown on the about-system screen.
 */
public final class ConnectivityStatus {
    public final NetworkCapabilities capabilities;

    public ConnectivityStatus(NetworkCapabilities capabilities) {
        this.capabilities = capabilities;
    }

    public static ConnectivityStatus from(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getActiveNetwork returns null and getNetworkCapabilities then
        // returns null, which getType reports as "None".
        return new ConnectivityStatus(manager.getNetworkCapabilities(manager.getActiveNetwork()));
    }

    public String getType() {
        if (capabilities == null) return "None";
        // The checks run in order, so a network with several transports gets the first match:
        // Ethernet wins over Wi-Fi, and Wi-Fi over cellular.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return "Ethernet";
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return "Wi-Fi";
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return "Mobile";
        return "Other";
    }
}
