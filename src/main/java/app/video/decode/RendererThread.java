package app.video.decode;

import android.media.MediaCodec;

/** Renders every decoded frame of the player's codec onto its surface until the player stops. */
public final class RendererThread extends Thread {
    public final VideoPlayer player;

    public RendererThread(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        while (!player.started.get() && !isInterrupted()) {
            MediaCodec codec = player.codec;
            try {
                if (codec == null || player.state.get() != 1) {
                    Thread.sleep(5);
                    continue;
                }
                int index = codec.dequeueOutputBuffer(player.bufferInfo, 50000L);
                if (index >= 0) codec.releaseOutputBuffer(index, true);
            } catch (InterruptedException e) {
                return;
            } catch (IllegalStateException e) {
                // the codec was released while this thread waited on it
            }
        }
    }
}
