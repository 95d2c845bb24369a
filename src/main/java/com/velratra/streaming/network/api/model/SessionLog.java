package com.velratra.streaming.network.api.model;

/**
 * A session's error or close reason for the backend's session log.
 */
public class SessionLog {
    public final String sessionId;
    public final String message;

    public SessionLog(String sessionId, String message) {
        this.sessionId = sessionId;
        this.message = message;
    }
}
