/*
 * Handles the end button of the inactivity countdown. It stops the countdown and the ring
 * animation, then reports the session as closed with the goodbye flag set.
 */
package app.tv.fragments;

import android.animation.Animator;
import android.os.CountDownTimer;
import android.view.View;

import com.velratra.streaming.UI.tv.views.CircleProgressbar;

import app.listeners.GameClosedCallback;

public final class EndClickListener implements View.OnClickListener {
    public final CountDownTimer countDownTimer;
    public final NoActivityDialogFragment fragment;
    public final CircleProgressbar progressbar;

    public EndClickListener(NoActivityDialogFragment noActivityDialogFragment, CountDownTimer countDownTimer, CircleProgressbar circleProgressbar) {
        this.fragment = noActivityDialogFragment;
        this.countDownTimer = countDownTimer;
        this.progressbar = circleProgressbar;
    }

    @Override
    public final void onClick(View view) {
        NoActivityDialogFragment noActivityDialogFragment = this.fragment;
        // getClass() serves only as a null check: a null fragment throws NullPointerException
        // here, before anything is cancelled.
        noActivityDialogFragment.getClass();
        // Cancelling first keeps the timer's onFinish from firing later and reporting a second
        // close.
        this.countDownTimer.cancel();
        CircleProgressbar circleProgressbar = this.progressbar;
        Animator animator = circleProgressbar.animator;
        if (animator != null) {
            animator.cancel();
            // Nulled after cancelling, so a repeated click or the other button's handler finds no
            // animator and skips the cancel.
            circleProgressbar.animator = null;
        }
        ((GameClosedCallback) noActivityDialogFragment.listener).onGameClosed(true);
    }
}
