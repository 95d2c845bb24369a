/*
 * YouTube player listener that, on readiness, stores the player on the owning gallery fragment. It
 * then cues the fragment's videoId at 0 seconds, loaded but not playing, only when that id is
 * non-null.
 */
package app.tv.fragments;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

public final class PlayerReadyListener extends AbstractYouTubePlayerListener {

    public final GalleryFragment owner;

    public PlayerReadyListener(GalleryFragment owner) {
        this.owner = owner;
    }




    @Override
    public final void onReady(YouTubePlayer youTubePlayer) {
        owner.youTubePlayer = youTubePlayer;
        String videoId = owner.videoId;
        if (videoId != null) {
            youTubePlayer.cueVideo(videoId, 0);
        }

    }

}
