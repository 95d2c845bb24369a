/*
 * Holds the active_sessions count from the streaming active-sessions response; a missing key
 * leaves it 0.
 */
package com.velratra.streaming.network.api.model;

import com.google.gson.annotations.SerializedName;

public class ActiveSessions {
    @SerializedName("active_sessions")
    private int active_sessions;

    public int getActive_sessions() {
        return active_sessions;
    }

    public void setActive_sessions(int active_sessions) {
        this.active_sessions = active_sessions;
    }
}
