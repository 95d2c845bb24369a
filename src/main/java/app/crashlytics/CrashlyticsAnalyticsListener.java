package app.crashlytics;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

public final class CrashlyticsAnalyticsListener implements m3.a_2.a_3 {
    public r3.b_2 crashlyticsLogger;
    public r3.b_2 fallbackLogger;

    @Override
    public final void a(int messageId, @Nullable Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        sb.append("Received Analytics message: ");
        sb.append(messageId);
        sb.append(" ");
        sb.append(bundle);
        String message = sb.toString();
        // 3 is Log.DEBUG. The message string is built even when debug logging is off; only the
        // write is gated.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", message, null);
        }
        String string = bundle.getString("name");
        if (string != null) {
            Bundle params = bundle.getBundle("params");
            if (params == null) {
                params = new Bundle();
            }
            // Events whose origin is "clx" go to the first logger, all others to the second
            r3.b_2 logger = "clx".equals(params.getString("_o")) ? this.crashlyticsLogger : this.fallbackLogger;
            // Either logger may be unset; the event is then dropped.
            if (logger != null) {
                // Messages without a "name" are ignored. A missing "params" bundle becomes an
                // empty one, which carries no "_o" and so routes to the second logger.
                logger.b(string, params);
            }
        }
    }
}
