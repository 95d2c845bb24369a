package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.StartActivity;
import app.tv.login.LoginFragment;
import app.tv.pages.ClickTarget;

/**
 * One click listener serves several screens. action picks the branch and fixes what target must
 * be; an unmatched pair throws ClassCastException on click.
 */
public final class ButtonClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;

    public ButtonClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Object target = this.target;
        switch (action) {
            case 4: {
                StartController controller = (StartController) ((ClickTarget) target).listener;
                StartActivity activity = controller.activity;
                try {
                    // The market scheme is tried first so the store app opens directly.
                    activity.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException notFound) {
                    // No store app installed, fall back to the web page
                    try {
                        activity.startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    } catch (Exception e) {
                        // If neither link opens, an error is shown and startup continues instead
                        // of staying on the update screen.
                        Toast.makeText(activity, activity.getString(R.string.oops_error), Toast.LENGTH_SHORT).show();
                        activity.proceedAfterUpdate();
                    }
                }
                break;
            }
            case 5: {
                StartActivity activity = ((StartActivity.LoginListener) ((LoginFragment) target).listener).this$0;
                // The current page is saved on backStack before the screen switches.
                activity.backStack.push(activity.screenState);
                activity.showScreen(StartActivity.ScreenState.FORGOT);
                break;
            }
        }
    }
}
