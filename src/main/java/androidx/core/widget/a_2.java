package androidx.core.widget;

import probe.GatewayProbe;

/** Runs one of several posted actions, selected by {@link #g}, on the captured object. */
public final class a_2 implements Runnable {
    public final int g;
    public final Object h;

    public a_2(int g, Object h) {
        this.g = g;
        this.h = h;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (g) {
            case 5:
                ((GatewayProbe) h).probeAll();
                return;
            default:
        }
    }
}
