package app.ui.list;

import android.view.View;

public final class CardFocusListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            view.animate().scaleY(1.02f).scaleX(1.02f).setDuration(120L).start();
            view.setElevation(10.0f);
        } else {
            // Losing focus cancels a running scale-up and resets scale and elevation at once, not
            // animated; 5 is the resting elevation.
            view.animate().cancel();
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setElevation(5.0f);
        }
    }
}
