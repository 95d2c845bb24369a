package com.velratra.streaming.network.api.model;

public class SessionLog {
}
