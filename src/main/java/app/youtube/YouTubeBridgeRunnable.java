package app.youtube;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

public final class YouTubeBridgeRunnable implements Runnable {
    public final int myCase;
    public final YouTubePlayerBridge obj;
    public final float time;

    /**
     * i selects the call: 0 runs h, and any other value runs a. Both receive the same float.
     */
    public YouTubeBridgeRunnable(YouTubePlayerBridge youTubePlayerBridge, float time, int i) {
        this.myCase = i;
        this.obj = youTubePlayerBridge;
        this.time = time;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int userAccessLevel = this.myCase;
        float level = this.time;
        YouTubePlayerBridge playerBridge = this.obj;
        // Every value other than 0 takes the default branch, so adding a case changes which values
        // reach a.
        switch (userAccessLevel) {
            case 0:
                YouTubePlayerBridge.h(playerBridge, level);
                break;
            default:
                YouTubePlayerBridge.a(playerBridge, level);
                break;
        }
    }
}
