/*
 * Animator update listener that sets the speed-test tips layout's height from a running
 * ValueAnimator, one frame at a time.
 */
package app.tv.listeners;

import android.animation.ValueAnimator;

import com.velratra.streaming.UI.tv.fragments.leanback.SpeedTestFragment;

public final class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final SpeedTestFragment fragment;

    public HeightAnimatorListener(SpeedTestFragment speedTestFragment) {
        this.fragment = speedTestFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animated value must be an Integer, for example from ValueAnimator.ofInt, or the cast
        // throws.
        fragment.tipsLayout.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
        fragment.tipsLayout.requestLayout();
    }
}
