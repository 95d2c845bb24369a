/*
 * Update-screen listener that carries the start activity; ButtonClickListener's store action reads
 * the activity through it.
 */
package app.listeners;

import com.velratra.streaming.UI.tv.StartActivity;
import app.tv.pages.UpdateFragment;

public final class StartController implements UpdateFragment.Listener {

    public final StartActivity activity;

    public StartController(StartActivity activity) {
        this.activity = activity;
    }
}
