/*
 * Key listener for the speed-test screen that moves focus to the scroll-down button when the up
 * key is released.
 */
package app.tv.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.velratra.streaming.UI.tv.fragments.leanback.SpeedTestFragment;

public final class DownKeyListener implements View.OnKeyListener {
    public final SpeedTestFragment fragment;

    public DownKeyListener(SpeedTestFragment speedTestFragment) {
        this.fragment = speedTestFragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // D-pad up released
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_UP)
            fragment.scrollDownButton.requestFocus();
        // Returns false even after moving focus, so the event is not consumed and still reaches
        // the default key handling.
        return false;
    }
}
