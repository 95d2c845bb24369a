package session;

import android.os.Handler;
import android.os.Looper;

import com.velratra.streaming.UI.tv.StreamActivity;

/**
 * The screen a stream was started on; init posts KeepAliveTask case 7 on its
 * handler 10 s later, a case the app's code leaves without an action.
 */
public final class ScreenMonitor {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final StreamActivity activity;
    public final int width, height, dpi;

    public ScreenMonitor(StreamActivity activity, int width, int height, int dpi) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.dpi = dpi;
    }
}
