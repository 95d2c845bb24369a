/*
 * Runnable that sets the leading icons of the keyboard and close-menu hint labels to either the
 * triangle/circle pair or the Y/B pair, then shows the bottom views when tips are enabled.
 */
package app.listeners;

import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.StreamActivity;

public final class ButtonIconUpdater implements Runnable {

    public final StreamActivity activity;
    public final boolean usePlaystationButtons;

    public ButtonIconUpdater(StreamActivity activity, boolean usePlaystationButtons) {
        this.activity = activity;
        this.usePlaystationButtons = usePlaystationButtons;
    }

    @Override
    public final void run() {
        StreamActivity activity = this.activity;
        if (this.usePlaystationButtons) {
            // Passing 0 for the other three positions leaves those labels with no top, right or
            // bottom drawable.
            activity.showKeyboardText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_triangle, 0, 0, 0);
            activity.closeMenuText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_circle, 0, 0, 0);
        } else {
            activity.showKeyboardText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_y, 0, 0, 0);
            activity.closeMenuText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_b, 0, 0, 0);
        }
        // The bottom views are only ever shown here, never hidden; with tips off their visibility
        // is left as it was.
        if (activity.tipsEnabled) {
            activity.setBottomViewsVisible(true);
        }
    }
}
