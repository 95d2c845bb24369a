package app.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.velratra.streaming.UI.tv.StartActivity.ForgotPasswordActivityListener;

/** Runs one of several posted actions, selected by {@link #action}, on the two captured objects. */
public final class MessageOrContentTask implements Runnable {
    /**
     * Selects the action: 1 and 2 pick a case, and any other value does nothing.
     */
    public final int action;
    public final Object target;
    /**
     * The type of this object depends on the action; a wrong pairing throws ClassCastException
     * when run.
     */
    public final Object argument;

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        Object first = this.target;
        Object second = this.argument;
        switch (action) {
            case 1:
                ForgotPasswordActivityListener handler = (ForgotPasswordActivityListener) first;
                handler.activity.showMessage((String) second);
                return;
            // Swaps the progress bar for the content layout by hiding one and showing the other.
            case 2:
                ((ProgressBar) first).setVisibility(View.GONE);
                ((LinearLayout) second).setVisibility(View.VISIBLE);
                return;
        }
    }

    /**
     * Takes the action first, then the two objects in the order the selected case casts them.
     */
    public MessageOrContentTask(int action, Object first, Object second) {
        this.action = action;
        this.target = first;
        this.argument = second;
    }
}
