package com.velratra.streaming.stats.model;

import java.util.List;

/** Received bitrates, one a second, and the bitrates the server set. */
public class Bitrate {
    public List<Integer> real, set;

    public void setReal(List<Integer> real) { this.real = real; }
    public void setSet(List<Integer> set) { this.set = set; }
}
