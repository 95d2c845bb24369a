package timing;

/**
 * Time of the last debounced action (ms), e.g. the subscription request.
 */
public final class ActionTimer {
    public static long lastActionTime;
}
