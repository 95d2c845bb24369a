package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.velratra.streaming.UI.tv.StartActivity;
import app.tv.pages.RestartFragment;

/**
 * One click listener serves several screens. action picks the branch and fixes what target must
 * be; a mismatched pair throws ClassCastException on click.
 */
public final class MultiClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;

    public MultiClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Object target = this.target;
        switch (action) {
            case 2: {
                Fragment fragment = (RestartFragment) target;
                Context activity = fragment.getActivity();
                if (activity != null) {
                    // CLEAR_TASK with NEW_TASK drops the whole back stack and makes StartActivity
                    // the task's only activity. Nothing happens when the fragment is detached.
                    activity.startActivity(new Intent(activity, StartActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;
            }
        }
    }
}
