package app.listeners;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.velratra.streaming.UI.tv.StreamActivity;

import app.tv.fragments.CloseDialogFragment;

/** Runs one of several posted actions, selected by {@link #action}, on the two captured objects. */
public final class UiUpdateTask implements Runnable {
    /**
     * Selects the action: 1 to 5 pick a case, and any other value does nothing.
     */
    public final int action;
    /**
     * Holds the first constructor argument, while target holds the second. This is the reverse of the
     * field order used elsewhere.
     */
    public final Object argument;
    public final Object target;

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        Object first = this.argument;
        Object second = this.target;
        switch (action) {
            case 1:
                ((TokenRefreshCallback) first).activity.showMessage((String) second);
                return;
            case 2:
                ((StartActivityListener) first).activity.showMessage((String) second);
                return;
            case 3:
                StreamActivity streamActivity = (StreamActivity) first;
                Fragment fragment = (Fragment) second;
                // Removal is skipped for a detached fragment or a destroyed FragmentManager, since
                // committing on a destroyed manager throws IllegalStateException.
                if (fragment.isAdded() && !streamActivity.fragmentManager.isDestroyed()) {
                    streamActivity.fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
                return;
            case 4:
                ((StreamSettingsUpdateCallback) first).activity.videoSurface.setLayoutParams((ViewGroup.LayoutParams) second);
                return;
            case 5:
                CloseButtonCallback closeButtonCallback = (CloseButtonCallback) first;
                CloseDialogFragment closeDialogFragment = (CloseDialogFragment) second;
                StreamActivity activity = closeButtonCallback.activity;
                // The dialog is removed before input is turned back on.
                activity.fragmentManager.beginTransaction().remove(closeDialogFragment).commitAllowingStateLoss();
                activity.setInputEnabled(true);
                // Pointer mode is set again only when the activity's flag is already on; otherwise
                // it is left as it is.
                if (activity.cursorActive) {
                    activity.setCursorEnabled(true);
                }
                return;
        }
    }

    /**
     * Takes the action first; the first object goes to argument and the second to target.
     */
    public UiUpdateTask(int action, Object first, Object second) {
        this.action = action;
        this.argument = first;
        this.target = second;
    }
}
