package app.listeners;

import android.view.KeyEvent;

import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.StreamActivity;
import util.ExtraKeys;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer;

public final class DelayedKeyTask implements Runnable {

    public final int mode;
    public final KeyEvent.Callback target;
    public final int value;

    /**
     * The argument order differs from the field order: target, value, then mode.
     */
    public DelayedKeyTask(KeyEvent.Callback target, int value, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        int value = this.value;
        KeyEvent.Callback target = this.target;
        switch (mode) {
            case 0: {
                StreamActivity activity = (StreamActivity) target;
                // Progress is two steps plus value. For example, progressStep 10 and value 3 give
                // 23.
                activity.loadingProgress.setProgress(R.string.loading_saves, ExtraKeys.progressStep * 2 + value);
                break;
            }
            default: {
                // Any mode other than 0 passes value to the player, so target must then be a
                // WebViewYouTubePlayer.
                WebViewYouTubePlayer.f((WebViewYouTubePlayer) target, value);
                break;
            }
        }
    }
}
