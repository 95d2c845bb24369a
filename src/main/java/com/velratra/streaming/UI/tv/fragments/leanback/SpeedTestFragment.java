/*
 * Runs a connection speed test page inside a Leanback browse screen, switching its views between
 * an initial run button, a running test and a rated result. onAttach builds the speed indicator
 * before any view exists. onViewCreated binds the inflated views, moves the indicator into the
 * progress row and registers a static side listener, and onDestroyView clears that listener if it
 * still points here. startTest hides the buttons and results, shows the progress views and
 * enqueues the getGwList request. The static showResult turns a latency and bandwidth pair into
 * texts, colors and an icon, and showTestAgain swaps the progress views for the result and the
 * test-again button.
 */
package com.velratra.streaming.UI.tv.fragments.leanback;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;

import com.velratra.streaming.R;

import app.api.ApiClient;
import app.api.callbacks.GatewayAddressCallback;
import app.listeners.MultiClickListener;
import app.listeners.PlayerCallbacks;
import app.listeners.StreamClickListener;
import app.tv.fragments.ClickDispatcher;
import app.tv.listeners.DownKeyListener;
import app.tv.listeners.ErrorCallback;
import views.SpeedIndicatorView;
import views.ViewAnimator;

public class SpeedTestFragment extends Fragment implements BrowseSupportFragment.MainFragmentAdapterProvider {

    /**
     * Lowest rating value; showResult starts from it, and a rating left at 0 selects the terrible
     * icon and texts through the switch's default branch.
     */
    public static final int STATE_IDLE = 0;

    /**
     * Set in onAttach; showResult reads colors and drawables through it, so that method needs an
     * attached fragment.
     */
    public Context context;

    public LinearLayout testConnectionLayout;
    public LinearLayout resultContainer;
    public LinearLayout resultLayout;
    public LinearLayout resultSmallLayout;
    public LinearLayout tipsLayout;
    public Button runTestButton;
    public Button testAgainButton;
    public TextView bandText;
    public TextView bandSmallText;
    public TextView latencyText;
    public TextView latencySmallText;
    public TextView resultTitle;
    public TextView resultText;
    public ImageView resultIcon;
    public ImageView resultIconSmall;
    public ImageView boosteroidLogo;
    public ImageButton scrollDownButton;
    public RelativeLayout speedContainer;
    /**
     * Built in code in onAttach rather than inflated, and moved into the inflated progress row
     * each time the view is created.
     */
    public SpeedIndicatorView speedIndicator;

    /**
     * One adapter per instance, returned by getMainFragmentAdapter so a BrowseSupportFragment can
     * host this fragment as a main page.
     */
    public final BrowseSupportFragment.MainFragmentAdapter<SpeedTestFragment> mainFragmentAdapter = new BrowseSupportFragment.MainFragmentAdapter<>(this);

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.tv_fragment_speed, container, false);
    }

    @Override
    public final BrowseSupportFragment.MainFragmentAdapter<SpeedTestFragment> getMainFragmentAdapter() {
        return mainFragmentAdapter;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        speedContainer = view.findViewById(R.id.fl_speed_container);
        // The container is drawn 300 pixels left of its laid-out position; translation does not
        // change layout, so neighbouring views keep their places.
        speedContainer.setTranslationX(-300);

        resultContainer = view.findViewById(R.id.ll_speed_result_container);
        resultLayout = view.findViewById(R.id.ll_speed_result);
        resultSmallLayout = view.findViewById(R.id.ll_speed_result_small);
        testConnectionLayout = view.findViewById(R.id.ll_speed_test_connection);

        LinearLayout speedProgressLayout = view.findViewById(R.id.ll_speed_progress);
        // speedIndicator is created in onAttach, which runs before the view is created, so it
        // already exists here. A view made again without a new attach finds it still in the old
        // layout, so it is taken out of that first.
        if (speedIndicator.getParent() != null)
            ((ViewGroup) speedIndicator.getParent()).removeView(speedIndicator);
        // The indicator keeps the bottom gravity and margins set on it in onAttach, which this
        // LinearLayout row applies.
        speedProgressLayout.addView(speedIndicator);

        // The indicator and the logo stay hidden until startTest shows them, and showTestAgain
        // hides them again.
        speedIndicator.setVisibility(View.GONE);

        boosteroidLogo = view.findViewById(R.id.iv_speed_boosteroid);
        boosteroidLogo.setVisibility(View.GONE);

        runTestButton = view.findViewById(R.id.btn_speed_test_run);
        runTestButton.setOnClickListener(new ClickDispatcher(4, this));

        testAgainButton = view.findViewById(R.id.btn_speed_test_again);
        testAgainButton.setOnClickListener(new MultiClickListener(4, this));
        testAgainButton.setOnKeyListener(new DownKeyListener(this));

        resultTitle = view.findViewById(R.id.tv_speed_result_title);
        resultText = view.findViewById(R.id.tv_speed_result_text);

        bandText = view.findViewById(R.id.tv_speed_result_band);
        bandSmallText = view.findViewById(R.id.tv_speed_result_band_small);

        latencyText = view.findViewById(R.id.tv_speed_result_latency);
        latencySmallText = view.findViewById(R.id.tv_speed_result_latency_small);

        resultIcon = view.findViewById(R.id.iv_speed_result_icon);
        resultIconSmall = view.findViewById(R.id.iv_speed_result_icon_small);

        tipsLayout = view.findViewById(R.id.ll_tips);

        scrollDownButton = view.findViewById(R.id.iv_down);
        scrollDownButton.setOnClickListener(new StreamClickListener(7, this));

        // This is a static field, so each view creation replaces the listener registered by any
        // earlier instance. onDestroyView clears it again.
        CloudFragment.sideFragmentListener = new PlayerCallbacks(10, this);

    }

    @Override
    public final void onDestroyView() {
        // The static listener would keep this fragment and its destroyed views; a newer speed
        // test view's listener is left in place.
        if (CloudFragment.sideFragmentListener != null && ((PlayerCallbacks) CloudFragment.sideFragmentListener).target == this)
            CloudFragment.sideFragmentListener = null;
        super.onDestroyView();
    }

    /**
     * Puts the page into the running state; onViewCreated must have run first, because the bound
     * views are used directly.
     */
    public final void startTest() {

        testConnectionLayout.setVisibility(View.VISIBLE);
        // Focus goes to the progress layout because the buttons that could hold it are hidden just
        // below.
        testConnectionLayout.requestFocus();

        speedIndicator.setVisibility(View.VISIBLE);
        boosteroidLogo.setVisibility(View.VISIBLE);

        ViewAnimator.animate(boosteroidLogo);

        resultContainer.setVisibility(View.GONE);
        runTestButton.setVisibility(View.GONE);

        testAgainButton.setVisibility(View.GONE);

        try {
            GatewayAddressCallback callback = new GatewayAddressCallback();
            callback.listener = new ErrorCallback(this);
            callback.maintenanceHandler = new app.listeners.MaintenanceHandler(9, this);
            // enqueue returns at once and the callback runs when the call ends, so the page stays
            // in the running state until showResult or showTestAgain changes it.
            ApiClient.getService().getGwList().enqueue(callback);
        } catch (Exception ex) {
            // Failures while starting the request are ignored
        }

    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;

        // A fresh indicator is made on each attach; because onAttach runs before onCreateView,
        // onViewCreated always finds it non-null.
        speedIndicator = new SpeedIndicatorView(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 10 on the left and 3 at the bottom.
        params.setMargins(10, 0, 0, 3);
        params.gravity = Gravity.BOTTOM;

        speedIndicator.setLayoutParams(params);
    }

    /**
     * Fills both the large and the small result views from one measurement. Bandwidth and latency
     * each get their own color, and the icon, title and text follow the combined rating. Example:
     * bandwidth 11,000,000 and latency 50 give an accent-colored 11, a yellow 50, and rating
     * min(2, 1) = 1, which selects the bad icon and strings. The fragment must be attached and
     * have its views bound.
     */
    public static void showResult(SpeedTestFragment fragment, long latency, long bandwidth) {

        // The overall rating is the worse of the bandwidth and latency ratings
        int state = SpeedTestFragment.STATE_IDLE;

        int bandColor;
        // Bandwidth bands, checked from the top: at least 12,250,000 rates 3, at least 10,500,000
        // rates 2, at least 8,750,000 rates 1, and anything lower keeps 0 and red.
        if (bandwidth >= 12250000) {
            bandColor = R.color.white;
            state = 3;
        } else if (bandwidth >= 10500000) {
            bandColor = R.color.colorAccent;
            state = 2;
        } else if (bandwidth >= 8750000) {
            bandColor = R.color.colorTextYellow;
            state = 1;
        } else {
            bandColor = R.color.colorRed;
        }

        int latencyColor;
        // Latency is better when smaller: up to 20 allows 3, up to 40 allows 2, up to 60 allows 1,
        // and above 60 forces 0; each branch can only lower the rating that bandwidth set.
        if (latency <= 20) {
            latencyColor = R.color.white;
            state = Math.min(state, 3);
        } else if (latency <= 40) {
            latencyColor = R.color.colorAccent;
            state = Math.min(state, 2);
        } else if (latency <= 60) {
            latencyColor = R.color.colorTextYellow;
            state = Math.min(state, 1);
        } else {
            latencyColor = R.color.colorRed;
            state = Math.min(state, 0);
        }

        // Bandwidth is shown in millions, rounded to the nearest whole number, so 12,600,000 shows
        // 13 and 499,999 shows 0; latency is shown unchanged.
        String band = String.valueOf(Math.round(bandwidth / 1000000f));
        fragment.bandText.setText(band);
        fragment.bandSmallText.setText(band);

        // A null theme resolves the color from the resources alone.
        int color = ResourcesCompat.getColor(fragment.context.getResources(), bandColor, null);
        fragment.bandText.setTextColor(color);
        fragment.bandSmallText.setTextColor(color);

        String latencyText = String.valueOf(latency);
        fragment.latencyText.setText(latencyText);
        fragment.latencySmallText.setText(latencyText);

        color = ResourcesCompat.getColor(fragment.context.getResources(), latencyColor, null);
        fragment.latencyText.setTextColor(color);
        fragment.latencySmallText.setTextColor(color);

        int drawableId;
        int titleId;
        int textId;
        // The branches above yield only 0 to 3, so the default branch handles only 0.
        switch (state) {
            case 3:
                drawableId = R.drawable.ic_speed_excellent;
                titleId = R.string.speed_result_title_excellent;
                textId = R.string.speed_result_text_excellent;
                break;
            case 2:
                drawableId = R.drawable.ic_speed_ok;
                titleId = R.string.speed_result_title_ok;
                textId = R.string.speed_result_text_ok;
                break;
            case 1:
                drawableId = R.drawable.ic_speed_bad;
                titleId = R.string.speed_result_title_bad;
                textId = R.string.speed_result_text_bad;
                break;
            default:
                drawableId = R.drawable.ic_speed_terrible;
                titleId = R.string.speed_result_title_terrible;
                textId = R.string.speed_result_text_terrible;
                break;
        }

        Drawable drawable = ResourcesCompat.getDrawable(fragment.context.getResources(), drawableId, null);

        fragment.resultIcon.setImageDrawable(drawable);
        fragment.resultIconSmall.setImageDrawable(drawable);

        fragment.resultTitle.setText(titleId);
        fragment.resultText.setText(textId);

    }

    /**
     * Reverses startTest: the result and the test-again button are shown, while the progress
     * layout, indicator, logo and run button are hidden. The views must already be bound.
     */
    public static void showTestAgain(SpeedTestFragment fragment) {

        fragment.resultContainer.setVisibility(View.VISIBLE);

        fragment.resultContainer.setVisibility(View.VISIBLE);
        fragment.runTestButton.setVisibility(View.GONE);

        fragment.testConnectionLayout.setVisibility(View.GONE);
        fragment.speedIndicator.setVisibility(View.GONE);
        fragment.boosteroidLogo.setVisibility(View.GONE);

        fragment.testAgainButton.setVisibility(View.VISIBLE);

    }

}
