package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the Google account chooser (Google sign-in is not available on these machines):
 * the screen the sign-in intent opens. It asks for the account's e-mail in one field; OK returns
 * it as the id token in GoogleSignIn.EXTRA_ID_TOKEN with RESULT_OK, back returns RESULT_CANCELED.
 */
public final class AccountChooserActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText email = new EditText(this);
        email.setHint("E-mail");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(view -> {
            setResult(RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, email.getText().toString()));
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(email);
        layout.addView(ok);
        setContentView(layout);
        email.requestFocus();
    }
}
