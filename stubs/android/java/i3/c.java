package i3;

import app.crashlytics.Crashlytics;

import t3.y_2;

/**
 * Stand-in for the crash-reporting service's app object (the service is not served here).
 * It holds the one component the app asks it for, the crash reporter, built on first use.
 */
public final class c {
    private static c instance;

    public final Components d_4 = new Components();

    public static synchronized c b() {
        if (instance == null) {
            instance = new c();
        }
        return instance;
    }

    /** Nothing deletes the app object here, so it is always usable. */
    public void a() {
    }

    /** The app object's components; a class with no component gives null. */
    public static final class Components {
        private Crashlytics crashlytics;

        public synchronized Object a(Class<?> type) {
            if (type != Crashlytics.class) {
                return null;
            }
            if (crashlytics == null) {
                crashlytics = new Crashlytics(new y_2());
            }
            return crashlytics;
        }
    }
}
