package app.listeners;

import probe.GatewayProbe;

/** Runs one of several posted actions, selected by {@link #action}, on the captured object. */
public final class GatewayProbeTask implements Runnable {
    public final int action;
    public final Object h;

    public GatewayProbeTask(int action, Object target) {
        this.action = action;
        this.h = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (action) {
            case 5:
                ((GatewayProbe) h).probeAll();
                return;
            default:
        }
    }
}
