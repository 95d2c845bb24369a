/*
 * Groups the nested Rtt, Bitrate and Frames objects with single flags and counts into one report
 * body. No field is annotated, so each key comes from the field name and a rename alters the JSON.
 * An object left unset stays null.
 */
package com.velratra.streaming.stats.model;

/** The value of the every-tenth-second "statistic"/"rtp" report. */
public class StreamStatsValue {
    public Rtt rtt;
    public Bitrate bitrate;
    public Frames frames;
    public boolean mic;
    public int networkStats;
    public String page;
    public int poorConnection;

    public void setRtt(Rtt rtt) { this.rtt = rtt; }
    public void setBitrate(Bitrate bitrate) { this.bitrate = bitrate; }
    public void setFrames(Frames frames) { this.frames = frames; }
    public void setMic(boolean mic) { this.mic = mic; }
    public void setNetworkStats(int networkStats) { this.networkStats = networkStats; }
    public void setPage(String page) { this.page = page; }
    public void setPoorConnection(int poorConnection) { this.poorConnection = poorConnection; }
}
