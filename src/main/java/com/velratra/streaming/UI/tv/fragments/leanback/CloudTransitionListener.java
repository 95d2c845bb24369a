/*
 * Keeps the browse pages in step with the side headers. When the headers open, it locks the grid
 * filters, slides the speed-test panel and clears the row indicator; when they close, it restores
 * the indicator and may reveal the account banner. Each page is reached through CloudFragment's
 * static listeners, and the search click is attached only while the headers show.
 */
package com.velratra.streaming.UI.tv.fragments.leanback;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.leanback.app.BrowseSupportFragment;

import com.velratra.streaming.R;

import app.listeners.CallbackDispatcher;
import app.listeners.CloudFragmentListener;
import app.listeners.PlayerCallbacks;

/**
 * Listener for transitions between browse headers and rows.
 */
public final class CloudTransitionListener extends BrowseSupportFragment.BrowseTransitionListener {

    public final CloudFragment cloudFragment;

    public CloudTransitionListener(CloudFragment fragment) {
        cloudFragment = fragment;
    }

    @Override
    public final void onHeadersTransitionStart(boolean withHeaders) {
        super.onHeadersTransitionStart(withHeaders);

        if (CloudFragment.gridFragmentListener != null) {
            GridLibraryFragment fragment = (GridLibraryFragment) ((CloudFragmentListener) CloudFragment.gridFragmentListener).target;

            // Runs only when the headers open; closing them does not make these controls focusable
            // again here.
            if (fragment.freeCheckBox != null && fragment.filtersButton != null && withHeaders) {
                fragment.freeCheckBox.setFocusable(false);
                fragment.filtersButton.setFocusable(false);
            }
        }

        if (CloudFragment.sideFragmentListener != null) {
            SpeedTestFragment fragment = (SpeedTestFragment) ((PlayerCallbacks) CloudFragment.sideFragmentListener).target;
            // Open headers push the panel 300 pixels left, and closed ones bring it back to 0,
            // over 200 ms.
            float translateX = withHeaders ? -300.0F : 0.0F;
            fragment.speedContainer.animate().translationX(translateX).setDuration(200).start();
        }

        if (withHeaders) {
            ((CallbackDispatcher) CloudFragment.rowSelectionListener).updateIndicator(CloudFragment.currentRowId, false);
        }
    }

    @Override
    public final void onHeadersTransitionStop(boolean withHeaders) {
        super.onHeadersTransitionStop(withHeaders);

        if (!withHeaders) {
            ((CallbackDispatcher) CloudFragment.rowSelectionListener).updateIndicator(CloudFragment.currentRowId, true);

            // The banner is shown only if it is gone and no hide is already pending;
            // ToastOrHideTask is then posted 7000 ms later on the main looper.
            if (CloudFragment.accountFragmentListener != null && CloudFragment.currentRowId == 4) {
                AccountFragment fragment = (AccountFragment) ((PlayerCallbacks) CloudFragment.accountFragmentListener).target;

                if (fragment.accountInfoLayout.getVisibility() == View.GONE && fragment.hideHandler == null) {
                    fragment.accountInfoLayout.setVisibility(View.VISIBLE);
                    fragment.accountInfoLayout.startAnimation(AnimationUtils.loadAnimation(fragment.context, R.anim.slide_right_in));
                    fragment.hideHandler = new Handler(Looper.getMainLooper());
                    fragment.hideHandler.postDelayed(new app.listeners.ToastOrHideTask(6, fragment), 7000);
                }
            }
        }

        // Visible headers get the search listener back, and visible rows remove it.
        cloudFragment.setOnSearchClickedListener(withHeaders ? cloudFragment.searchClickListener : null);
        CloudFragment.headersVisible = withHeaders;
    }

}
