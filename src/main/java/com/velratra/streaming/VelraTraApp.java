package com.velratra.streaming;

import android.app.Application;

/**
 * Application entry point.
 */
public class VelraTraApp extends Application {
    /** Set in onCreate; ApiClient reads its base URLs through it. */
    public static VelraTraApp instance;

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
    }
}
