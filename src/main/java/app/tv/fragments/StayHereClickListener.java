/*
 * Handles the stay button of the inactivity countdown. It stops the countdown and ring animation
 * as the end handler does, but then sends a JSON activity message over StreamSocket and removes
 * the countdown panel instead of reporting a close. It reaches the activity and the panel through
 * the GameClosedCallback that the fragment's listener must be.
 */
package app.tv.fragments;

import android.animation.Animator;
import android.os.CountDownTimer;
import android.view.View;

import com.velratra.streaming.UI.tv.StreamActivity;
import com.velratra.streaming.UI.tv.views.CircleProgressbar;
import com.velratra.streaming.network.wss.model.CommonModel;
import com.google.gson.GsonBuilder;

import app.listeners.GameClosedCallback;
import app.socket.StreamSocket;

public final class StayHereClickListener implements View.OnClickListener {
    public final CountDownTimer countDownTimer;
    public final NoActivityDialogFragment fragment;
    public final CircleProgressbar progressbar;

    public StayHereClickListener(NoActivityDialogFragment noActivityDialogFragment, CountDownTimer countDownTimer, CircleProgressbar circleProgressbar) {
        this.fragment = noActivityDialogFragment;
        this.countDownTimer = countDownTimer;
        this.progressbar = circleProgressbar;
    }

    @Override
    public final void onClick(View view) {
        NoActivityDialogFragment noActivityDialogFragment = this.fragment;
        // A null check only: a null fragment throws NullPointerException before anything is
        // cancelled.
        noActivityDialogFragment.getClass();
        this.countDownTimer.cancel();
        CircleProgressbar circleProgressbar = this.progressbar;
        Animator animator = circleProgressbar.animator;
        if (animator != null) {
            animator.cancel();
            circleProgressbar.animator = null;
        }
        NoActivityDialogFragment.TimeoutListener timeoutListener = noActivityDialogFragment.listener;
        GameClosedCallback gameClosedCallback = (GameClosedCallback) timeoutListener;
        // Another null check, this time on the listener after the cast.
        gameClosedCallback.getClass();
        CommonModel commonModel = new CommonModel();
        commonModel.setType("settings");
        commonModel.setAction("activity");
        commonModel.setValue("I am here");
        StreamActivity streamActivity = gameClosedCallback.activity;
        streamActivity.finishing = false;
        StreamSocket.send(new GsonBuilder().create().toJson(commonModel, CommonModel.class));
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, where commit would throw; the removal can then be lost on restore.
        streamActivity.fragmentManager.beginTransaction().remove(gameClosedCallback.fragment).commitAllowingStateLoss();
    }
}
