package util;

/**
 * Intent extra keys, one per extra, and the loading-progress scale.
 */
public final class ExtraKeys {
    public static final String CLOUD_MODE = "CloudMode";
    public static final String GAME_ID = "GameId";
    public static final String INSTALL_MODE = "InstallMode";
    public static final String STREAM_ID = "StreamId";

    public static int progressMax = 100;
    public static int progressStep = 10;
    public static int LOADING_STEPS = 10;
}
