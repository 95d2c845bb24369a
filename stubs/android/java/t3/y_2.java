package t3;

/** Stand-in for the crash-reporting core: it holds the controller that records exceptions. */
public final class y_2 {
    public final v_2 f = new v_2();
}
