package com.velratra.streaming.UI.tv;

import app.api.callbacks.SignUpCallback;

/** Holds the start activity for the sign-up reply. */
public final class SignUpResultCallback implements SignUpCallback.SignUpListener {

    public final StartActivity activity;

    public SignUpResultCallback(StartActivity activity) {
        this.activity = activity;
    }
}
