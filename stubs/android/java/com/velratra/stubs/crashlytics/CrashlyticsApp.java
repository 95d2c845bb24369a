package com.velratra.stubs.crashlytics;

import app.crashlytics.Crashlytics;

/**
 * Stand-in for the crash-reporting service's app object (the service is not served here).
 * It holds the one component the app asks it for, the crash reporter, built on first use.
 */
public final class CrashlyticsApp {
    private static CrashlyticsApp instance;

    public final Components components = new Components();

    public static synchronized CrashlyticsApp getInstance() {
        if (instance == null) {
            instance = new CrashlyticsApp();
        }
        return instance;
    }

    /** Nothing deletes the app object here, so it is always usable. */
    public void checkNotDeleted() {
    }

    /** The app object's components; a class with no component gives null. */
    public static final class Components {
        private Crashlytics crashlytics;

        public synchronized Object get(Class<?> type) {
            if (type != Crashlytics.class) {
                return null;
            }
            if (crashlytics == null) {
                crashlytics = new Crashlytics(new CrashlyticsCore());
            }
            return crashlytics;
        }
    }
}
