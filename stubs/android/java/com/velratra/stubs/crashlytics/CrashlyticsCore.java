package com.velratra.stubs.crashlytics;

/** Stand-in for the crash-reporting core: it holds the controller that records exceptions. */
public final class CrashlyticsCore {
    public final CrashlyticsController controller = new CrashlyticsController();
}
