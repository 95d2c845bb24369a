package app.video.decode;

/** What VideoPlayer configures MediaCodec with: the frame rate and DecodeSetup's codec choice. */
public final class DecoderConfig {
    public final int frameRate;
    public final boolean lowLatency;
    public final String codecName;

    public DecoderConfig(int frameRate) {
        this.frameRate = frameRate;
        this.lowLatency = CodecSupport.lowLatency;
        this.codecName = CodecSupport.codecName;
    }
}
