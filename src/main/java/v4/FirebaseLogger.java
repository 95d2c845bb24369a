package v4;

import android.util.Log;

import java.util.Locale;

/**
 * Process-wide logger. Every method does nothing until enabled is set true, so a disabled logger
 * also skips the String.format work.
 */
public final class FirebaseLogger {
    /**
     * volatile so that getInstance's double-checked locking never hands out a partly built logger.
     */
    public static volatile FirebaseLogger instance;
    public boolean enabled = false;
    public final SelectedProfileState state;

    public FirebaseLogger() {
        SelectedProfileState shared;

        // Locking on the state class means concurrent constructors share one SelectedProfileState
        // instead of each creating its own.
        synchronized (SelectedProfileState.class) {
            if (SelectedProfileState.instance == null) {
                SelectedProfileState.instance = new SelectedProfileState();
            }

            shared = SelectedProfileState.instance;
        }

        this.state = shared;
    }

    public static FirebaseLogger getInstance() {
        if (instance == null) {
            synchronized (FirebaseLogger.class) {
                if (instance == null) {
                    instance = new FirebaseLogger();
                }
            }
        }

        return instance;
    }

    public final void debug(String message) {
        if (this.enabled) {
            Log.d("FirebasePerformance", message);
        }
    }

    public final void debug(String format, Object... args) {
        if (this.enabled) {
            // Locale.ENGLISH keeps digits and separators the same whatever the device locale is.
            String message = String.format(Locale.ENGLISH, format, args);
            Log.d("FirebasePerformance", message);
        }
    }

    public final void error(String format, Object... args) {
        if (this.enabled) {
            String message = String.format(Locale.ENGLISH, format, args);
            Log.e("FirebasePerformance", message);
        }
    }

    public final void info(String message) {
        if (this.enabled) {
            Log.i("FirebasePerformance", message);
        }
    }

    public final void info(String format, Object... args) {
        if (this.enabled) {
            String message = String.format(Locale.ENGLISH, format, args);
            Log.i("FirebasePerformance", message);
        }
    }

    public final void warn(String message) {
        if (this.enabled) {
            Log.w("FirebasePerformance", message);
        }
    }

    public final void warn(String format, Object... args) {
        if (this.enabled) {
            String message = String.format(Locale.ENGLISH, format, args);
            Log.w("FirebasePerformance", message);
        }
    }
}
