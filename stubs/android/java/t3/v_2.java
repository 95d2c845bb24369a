package t3;

/** Stand-in for the crash-report controller: it owns the background worker reports are written on. */
public final class v_2 {
    public final f_2 d_4 = new f_2();
}
