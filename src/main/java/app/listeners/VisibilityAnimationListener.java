/*
 * Animation listener that sets a view to VISIBLE or GONE when its animation ends, and ignores the
 * start and repeat events.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public final class VisibilityAnimationListener implements Animation.AnimationListener {

    public final View view;
    public final boolean visible;

    public VisibilityAnimationListener(ViewGroup view, boolean visible) {
        this.view = view;
        this.visible = visible;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        View view = this.view;
        boolean visible = this.visible;
        // GONE rather than INVISIBLE, so a hidden view also gives up its layout space; because the
        // change happens only at the end, the view keeps its earlier visibility while animating.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationStart(Animation animation) {}
}
