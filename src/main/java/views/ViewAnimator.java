package views;

import android.view.View;

/**
 * Small view animations of the speed-test screen.
 */
public final class ViewAnimator {

    private ViewAnimator() {
    }

    /** Brightens the view from dim as a test starts. */
    public static void animate(View view) {
        view.setAlpha(0.3f);
        view.animate().alpha(1f).setDuration(600).start();
    }

    /** Fades the view in. */
    public static void animateIn(View view) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(300).start();
    }
}
