/*
 * Routes clicks from several TV screens through one listener. The int kind picks the branch, and
 * target is cast to the class that branch expects, so pairing a kind with the wrong target throws
 * a ClassCastException at click time. Kinds 0 to 2 reach the CloudActivity behind a help,
 * subscription or subscribe-info fragment and call finishWithRefresh(0). Kind 3 shows the welcome
 * screen through a CheckFragment's listener, and kind 4 starts Google sign-in from a SignInScreen;
 * any other kind does nothing.
 */
package app.tv.fragments;

import android.content.Intent;
import android.view.View;

import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.CheckFragmentListener;
import com.velratra.streaming.UI.tv.CloudActivity;
import com.velratra.streaming.UI.tv.StartActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import start.CheckFragment;
import start.SignInScreen;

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
         case 0:
            ((CloudActivity) ((HelpFragment) target).host).finishWithRefresh(0);
            return;
         case 1:
            ((CloudActivity) ((SubscriptionFragment) target).listener).finishWithRefresh(0);
            return;
         case 2:
            ((CloudActivity) ((SubscribeInfoFragment) target).subscribeInfoListener).finishWithRefresh(0);
            return;
         case 3: {
            CheckFragmentListener listener = (CheckFragmentListener) ((CheckFragment) target).listener;
            listener.activity.showWelcomeScreen();
            return;
         }
         case 4: {
            StartActivity.SignInCallback callback = (StartActivity.SignInCallback) ((SignInScreen) target).callback;
            StartActivity.ScreenState state = StartActivity.ScreenState.LOAD;
            StartActivity activity = callback.activity;
            // The state is stored before navigateByState so that call already sees LOAD while the
            // sign-in flow runs.
            activity.screenState = state;
            activity.navigateByState();
            // Asks for an ID token for the client id kept in R.string.token_id, plus the account
            // email.
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                  .requestIdToken(activity.getString(R.string.token_id))
                  .requestEmail()
                  .build();
            Intent intent = GoogleSignIn.getClient(activity, options).getSignInIntent();

            // The result returns to StartActivity through the standard activity-result callback,
            // tagged with GOOGLE_SIGN_IN.
            activity.startActivityForResult(intent, StartActivity.GOOGLE_SIGN_IN);
            return;
         }
      }

   }
}
