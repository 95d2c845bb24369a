package androidx.work.impl;

import com.velratra.streaming.UI.tv.EmailLoginCallback;

/** Runs one of several posted actions, selected by {@link #g}, on the two captured objects. */
public final class f_2 implements Runnable {
    public final int g;
    public final Object h;
    public final Object i;

    public f_2(int action, Object first, Object second) {
        this.g = action;
        this.h = first;
        this.i = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.g) {
            // A failed e-mail login: the server's message.
            case 1:
                ((EmailLoginCallback) this.h).activity.showMessage((String) this.i);
                return;
        }
    }
}
