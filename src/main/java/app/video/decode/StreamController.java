package app.video.decode;

import android.media.MediaCodec;

/** MediaCodec's frame-rendered listener for the video codec. */
public final class StreamController implements MediaCodec.OnFrameRenderedListener {
    @Override
    public final void onFrameRendered(MediaCodec codec, long presentationTimeUs, long nanoTime) {
    }
}
