package views;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * The spinning indicator shown while the speed test runs.
 */
public final class SpeedIndicatorView extends ProgressBar {

    public SpeedIndicatorView(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
