/*
 * Shows an inactivity countdown. It reads a timeout from the arguments, animates a ring from its
 * current progress to 100 over that time, and shows the whole seconds left in a text view. A
 * CountDownTimer drives the text and, when it ends, reports a close without goodbye to the
 * listener one second later. The same timer and ring view go to the two button handlers, which
 * cancel both before acting.
 */
package app.tv.fragments;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.views.CircleProgressbar;

import app.listeners.GameClosedCallback;

public class NoActivityDialogFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Every use in the shown code casts this to GameClosedCallback, so it must be of that type.
     */
    public TimeoutListener listener;
    /**
     * Stays 0 when no arguments are given, so the ring animation and the timer both end at once.
     */
    public long timeoutMillis;

    public interface TimeoutListener {
        void onGameClosed(boolean showGoodbye);
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.tv_fragment_time_dialog, viewGroup, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        if (getArguments() != null) {
            this.timeoutMillis = getArguments().getLong("NoActivityDialogFragmentExtra");
        }
        Button button = (Button) view.findViewById(R.id.btn_time_end);
        Button button2 = (Button) view.findViewById(R.id.btn_time_here);
        CircleProgressbar circleProgressbar = (CircleProgressbar) view.findViewById(R.id.cpb_time);
        // The int cast feeds setDuration in milliseconds; for example, 30000 gives a thirty-second
        // ring fill.
        int i = (int) this.timeoutMillis;
        circleProgressbar.getClass();
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(circleProgressbar, "progress", new float[]{100.0f});
        circleProgressbar.animator = ofFloat;
        ofFloat.setDuration((long) i);
        circleProgressbar.animator.setInterpolator(new LinearInterpolator());
        circleProgressbar.animator.start();
        final TextView textView = (TextView) view.findViewById(R.id.tv_time_count);
        CountDownTimer countDownTimer = new CountDownTimer(this.timeoutMillis, 1000) {
            @Override
            public final void onFinish() {
                // Holds the report back one second, posted so the UI thread does not stop meanwhile.
                textView.postDelayed(() -> ((GameClosedCallback) NoActivityDialogFragment.this.listener).onGameClosed(false), 1000);
            }

            @Override
            public final void onTick(long j) {
                // Integer division floors, so 29800 ms left shows 29.
                textView.setText(String.valueOf(j / 1000));
            }
        };
        countDownTimer.start();
        // Both handlers receive the same timer and progress view, so either click can stop both.
        button2.setOnClickListener(new StayHereClickListener(this, countDownTimer, circleProgressbar));
        button.setOnClickListener(new EndClickListener(this, countDownTimer, circleProgressbar));
    }
}
