package app.listeners;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.StreamActivity;
import com.velratra.streaming.UI.tv.fragments.leanback.AccountFragment;

/** Runs one of several posted actions, selected by {@link #action}, on the captured object. */
public final class ToastOrHideTask implements Runnable {
    /**
     * Selects the action: 4 and 5 pick a case, and any other value hides the account info panel.
     * The target must have the type that the selected case casts it to, or run() throws
     * ClassCastException.
     */
    public final int action;
    public final Object target;

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        switch (action) {
            case 4:
                Context context = ((LeanbackLoginCallback) target).activity;
                Toast.makeText(context, context.getString(R.string.results_not_found), Toast.LENGTH_LONG).show();
                return;
            case 5:
                StreamActivity activity = (StreamActivity) target;
                Fragment fragment = activity.loadingFragment;
                // The transaction is built only for a fragment that exists and is still attached.
                if (fragment != null && fragment.isAdded()) {
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // state is saved, where commit() would throw IllegalStateException.
                    activity.fragmentManager.beginTransaction().remove(activity.loadingFragment).commitAllowingStateLoss();
                }
                activity.rootLayout.setBackgroundColor(
                        ResourcesCompat.getColor(activity.getResources(), R.color.black, null));
                // The video is shown and input enabled only after the fragment is gone and the
                // background is black.
                activity.videoSurface.setVisibility(View.VISIBLE);
                activity.setInputEnabled(true);
                return;
            default:
                AccountFragment accountFragment = (AccountFragment) target;
                View infoView = accountFragment.accountInfoLayout;
                // Only a visible panel is animated out, so a repeated run does not replay the
                // slide-out on a hidden view.
                if (infoView != null && infoView.getVisibility() == View.VISIBLE) {
                    accountFragment.accountInfoLayout.startAnimation(
                            AnimationUtils.loadAnimation(accountFragment.context, R.anim.slide_right_out));
                    accountFragment.accountInfoLayout.setVisibility(View.GONE);
                }
                return;
        }
    }

    /**
     * Takes the action first, then the target.
     */
    public ToastOrHideTask(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}
