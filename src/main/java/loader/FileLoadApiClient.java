package loader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.loader.PageLoader;

/**
 * Downloads the test file from a gateway and reports the bandwidth in bit/s.
 */
public final class FileLoadApiClient {

    public final String address;
    public PageLoader.Listener listener;

    public FileLoadApiClient(String address) {
        this.address = address;
    }

    /** Runs on the caller's thread, which is the probe thread. */
    public void load() {
        long start = System.nanoTime();
        long bytes = 0;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address + "/speedtest").openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[16384];
                for (int n; (n = in.read(buffer)) > 0; ) bytes += n;
            }
        } catch (IOException e) {
            listener.onError();
            return;
        }
        long nanos = Math.max(1, System.nanoTime() - start);
        listener.onLoaded(bytes * 8 * 1000000000L / nanos);
    }
}
