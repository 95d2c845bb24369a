package app.config;

/** Stream settings of this device. */
public final class StreamConfig {
    /** The bandwidth cap sent to the gateway after the key; 0 or less sends none. */
    public static int bandwidth;

    private StreamConfig() {
    }
}
