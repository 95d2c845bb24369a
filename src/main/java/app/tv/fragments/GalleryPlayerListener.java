/*
 * YouTube player listener for the gallery. When the player is ready, it stores the player on the
 * owning fragment and, if videoId is set, cues that video from second 0 without starting playback.
 */
package app.tv.fragments;

import androidx.annotation.NonNull;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

public final class GalleryPlayerListener extends AbstractYouTubePlayerListener {

    public final GalleryFragment owner;

    public GalleryPlayerListener(GalleryFragment owner) {
        this.owner = owner;
    }



    @Override
    public final void onReady(@NonNull YouTubePlayer youTubePlayer) {
        // Stored so that other gallery code can control the player once it exists.
        owner.youTubePlayer = youTubePlayer;
        String videoId = owner.videoId;
        if (videoId != null) {
            youTubePlayer.cueVideo(videoId, 0);
        }

    }

}
