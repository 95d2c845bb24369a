package com.velratra.streaming;

import android.app.Application;

/**
 * Application entry point.
 */
public class VelraTraApp extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
    }
}
