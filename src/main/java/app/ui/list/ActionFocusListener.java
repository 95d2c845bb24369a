/*
 * On focus, a profile action button scales up to 102% over 120 ms and rises to elevation 10. On
 * focus loss the running animation is cancelled and scale and elevation snap back to rest.
 */
package app.ui.list;

import android.view.View;

public final class ActionFocusListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            view.animate().scaleY(1.02f).scaleX(1.02f).setDuration(120L).start();
            view.setElevation(10.0f);
        } else {
            view.animate().cancel();
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setElevation(5.0f);
        }
    }
}
