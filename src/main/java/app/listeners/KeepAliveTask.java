package app.listeners;

import udp.UdpSender;

/** Runs one of several posted actions, selected by {@link #action}, on the captured object. */
public final class KeepAliveTask implements Runnable {
    public final int action;
    public final Object target;

    public KeepAliveTask(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 6:
                // every 10 s: keeps the stream channel's address open at the server
                ((UdpSender) this.target).sendKeepAlive();
                return;
            default:
        }
    }
}
