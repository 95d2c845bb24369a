package com.velratra.stubs.crashlytics;

/** Stand-in for the crash-report controller: it owns the background worker reports are written on. */
public final class CrashlyticsController {
    public final BackgroundWorker backgroundWorker = new BackgroundWorker();
}
