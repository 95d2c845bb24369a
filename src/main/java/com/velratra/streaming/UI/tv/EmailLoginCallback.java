package com.velratra.streaming.UI.tv;

import app.api.callbacks.EmailLoginResponseCallback;

/** Holds the start activity for the e-mail login reply. */
public final class EmailLoginCallback implements EmailLoginResponseCallback.LoginListener {

    public final StartActivity activity;

    public EmailLoginCallback(StartActivity activity) {
        this.activity = activity;
    }
}
