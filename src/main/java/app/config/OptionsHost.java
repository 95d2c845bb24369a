package app.config;

/** Session counters and flags shared by the stream's receivers, input senders and stats report. */
public class OptionsHost {
    /** Pad and touch packets since the last one that carried a time stamp. */
    public static int messageCount;
    /** Keyboard packets since the last one that carried a time stamp. */
    public static int keyPacketCounter;

    public static long maxFrameSeq, maxPacketSeq, receivedBytes;
    public static int receivedPackets, completedFrames, readyFrames, queuedFrames, keyFrames, decodedFrames;
}
