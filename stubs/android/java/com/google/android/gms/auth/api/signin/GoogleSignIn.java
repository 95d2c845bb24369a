package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the Google sign-in entry point (Google sign-in is not available on these
 * machines): hands out the client and reads the account from the sign-in result.
 */
public final class GoogleSignIn {
    /** The extra of the sign-in result that holds the account's id token. */
    public static final String EXTRA_ID_TOKEN = "idToken";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** Fails when the user cancelled, that is when the result carries no id token. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        return new Task<>(idToken == null ? null : new GoogleSignInAccount(idToken), idToken != null);
    }
}
