package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the Google sign-in client (Google sign-in is not available on these machines). The
 * sign-in intent names the account chooser stand-in (AccountChooserActivity), which returns the
 * signed-in account's id token in the extra GoogleSignIn.EXTRA_ID_TOKEN.
 */
public final class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .setClassName("com.google.android.gms", AccountChooserActivity.class.getName())
                .putExtra("serverClientId", options.serverClientId)
                .putExtra("requestEmail", options.requestEmail);
    }

    /** Nothing is kept on the device, so signing out always succeeds. */
    public Task<Void> signOut() {
        return new Task<>(null, true);
    }
}
