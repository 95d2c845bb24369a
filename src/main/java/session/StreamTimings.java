package session;

/** When the steps of the current stream start happened (ms since the epoch, 0 = not yet). */
public final class StreamTimings {
    public static long startTime, decoderStart, channelStart, threadStart, socketOpenTime, lastRestartTime;

    private StreamTimings() {
    }
}
