package androidx.appcompat.widget;

import udp.UdpSender;

/** Runs one of several posted actions, selected by {@link #g}, on the captured object. */
public final class l_2 implements Runnable {
    public final int g;
    public final Object h;

    public l_2(int action, Object target) {
        this.g = action;
        this.h = target;
    }

    @Override
    public final void run() {
        switch (this.g) {
            case 6:
                // every 10 s: keeps the stream channel's address open at the server
                ((UdpSender) this.h).sendKeepAlive();
                return;
            default:
        }
    }
}
