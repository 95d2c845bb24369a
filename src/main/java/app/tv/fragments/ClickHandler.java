package app.tv.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.CloudActivity;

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
            ((CloudActivity) ((SubscribeInfoFragment) target).subscribeInfoListener).finishWithRefresh(0);
            return;
      }

   }
}
