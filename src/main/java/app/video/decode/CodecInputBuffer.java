package app.video.decode;

import java.nio.ByteBuffer;

/** A MediaCodec input buffer being filled with one frame. */
public final class CodecInputBuffer {
    public final ByteBuffer data;
    public final int index;
    public int length;

    public CodecInputBuffer(ByteBuffer data, int index) {
        this.data = data;
        this.index = index;
    }
}
