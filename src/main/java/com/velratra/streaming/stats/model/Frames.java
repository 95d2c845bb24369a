package com.velratra.streaming.stats.model;

import java.util.List;

/** Keyframes, decoded and completed frames, and the frame rate of each second. */
public class Frames {
    public int key, decoded, total;
    public List<Integer> rate;

    public void setKey(int key) { this.key = key; }
    public void setDecoded(int decoded) { this.decoded = decoded; }
    public void setTotal(int total) { this.total = total; }
    public void setRate(List<Integer> rate) { this.rate = rate; }
}
