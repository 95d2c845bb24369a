/*
 * Public fields, all eight set at once by the constructor. No field carries SerializedName, so
 * Gson writes each under its Java field name, and renaming a field changes its JSON key.
 */
package com.velratra.streaming.stats.model;

/** The once-a-second stream report: bitrate, dropped and lost percentages, frame counts. */
public class FrameStatsPacket {
    public String type;
    public String action;
    public int bitrate;
    public int dropped;
    public int loss;
    public int fps;
    public int lostKeyframes;
    public int frames;

    public FrameStatsPacket(String type, String action, int bitrate, int dropped, int loss, int fps, int lostKeyframes, int frames) {
        this.type = type;
        this.action = action;
        this.bitrate = bitrate;
        this.dropped = dropped;
        this.loss = loss;
        this.fps = fps;
        this.lostKeyframes = lostKeyframes;
        this.frames = frames;
    }
}
