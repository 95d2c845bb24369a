package com.velratra.streaming.UI.tv;

import app.api.callbacks.LoginActivityCallback;

/** Holds the Google sign-in owner for the verify-token reply. */
public final class LoginResultCallback implements LoginActivityCallback.LoginActivityListener {

    public final StartActivity.GoogleLoginOwner owner;

    public LoginResultCallback(StartActivity.GoogleLoginOwner owner) {
        this.owner = owner;
    }
}
