package com.velratra.streaming.UI.tv;

import app.api.callbacks.LoginCallback2;

/** Holds the start activity for the e-mail login reply. */
public final class EmailLoginCallback implements LoginCallback2.LoginListener {

    public final StartActivity activity;

    public EmailLoginCallback(StartActivity activity) {
        this.activity = activity;
    }
}
