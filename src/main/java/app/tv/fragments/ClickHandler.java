package app.tv.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import apiconfig.ApiDescriptor;

import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.CheckFragmentListener;
import com.velratra.streaming.UI.tv.CloudActivity;
import com.velratra.streaming.UI.tv.StartActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import signin.SignInHelper;

import signinintents.SignInIntentFactory;

import start.CheckFragment;
import start.SignInScreen;

/**
 * One listener for several screens. The kind picks the action and how the target is cast, so a
 * target whose type does not match its kind throws ClassCastException.
 */
public final class ClickHandler implements View.OnClickListener {
   public final int kind;
   public final Object target;

   public ClickHandler(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      int kind = this.kind;
      Object target = this.target;
      switch (kind) {
         // Kinds 0 to 2 close the screen through the host's finishWithRefresh(0). Each host must
         // be a CloudActivity.
         case 0:
            ((CloudActivity) ((HelpFragment) target).host).finishWithRefresh(0);
            return;
         case 1:
            ((CloudActivity) ((SubscriptionFragment) target).listener).finishWithRefresh(0);
            return;
         case 2:
            ((CloudActivity) ((NoticeFragment) target).host).finishWithRefresh(0);
            return;
         case 3: {
            CheckFragmentListener listener = (CheckFragmentListener) ((CheckFragment) target).listener;
            int defaultValue = StartActivity.DEFAULT_VALUE;
            listener.activity.showWelcomeScreen();
            return;
         }
         // Switches the start screen to its LOAD state before launching the sign-in intent.
         case 4: {
            StartActivity.SignInCallback callback = (StartActivity.SignInCallback) ((SignInScreen) target).callback;
            StartActivity.ScreenState state = StartActivity.ScreenState.LOAD;
            StartActivity activity = callback.activity;
            activity.state = state;
            activity.navigateByState();
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.r);
            builder.b(activity.getString(R.string.token_id));
            builder.a.add(GoogleSignInOptions.s);
            GoogleSignInOptions options = builder.build();
            SignInHelper client = new SignInHelper(activity, options);
            int mode = client.getImplementationMode();
            // Mode 0 is rejected by throwing a NullPointerException. Otherwise modeIndex is one
            // less than mode.
            int modeIndex = mode - 1;
            if (mode == 0) {
               throw null;
            }

            ApiDescriptor.Options apiOptions = client.options;
            Context context = client.context;
            Intent intent;
            // modeIndex 2 (mode 3) gives the fallback action and modeIndex 3 (mode 4) the plain
            // intent. Every other mode gets the NO_IMPL action.
            if (modeIndex != 2) {
               if (modeIndex != 3) {
                  GoogleSignInOptions signInOptions = (GoogleSignInOptions) apiOptions;
                  Object[] args = new Object[0];
                  SignInIntentFactory.LOGGER.log("getNoImplementationSignInIntent()", args);
                  intent = SignInIntentFactory.createIntent(context, signInOptions);
                  intent.setAction("com.google.android.gms.auth.NO_IMPL");
               } else {
                  intent = SignInIntentFactory.createIntent(context, (GoogleSignInOptions) apiOptions);
               }
            } else {
               GoogleSignInOptions signInOptions = (GoogleSignInOptions) apiOptions;
               Object[] args = new Object[0];
               SignInIntentFactory.LOGGER.log("getFallbackSignInIntent()", args);
               intent = SignInIntentFactory.createIntent(context, signInOptions);
               intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
            }

            // The sign-in result returns to StartActivity.onActivityResult under request code 435,
            // so both sides must use the same code.
            activity.startActivityForResult(intent, 435);
            return;
         }
      }

   }
}
