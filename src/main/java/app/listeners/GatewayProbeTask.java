package app.listeners;

import probe.GatewayProbe;

/** Runs one of several posted actions, selected by {@link #action}, on the captured object. */
public final class GatewayProbeTask implements Runnable {
    public final int action;
    public final Object target;

    public GatewayProbeTask(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (action) {
            case 5:
                ((GatewayProbe) target).probeAll();
                return;
            default:
        }
    }
}
