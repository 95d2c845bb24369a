package androidx.core.widget;

import com.velratra.streaming.UI.tv.EmailLoginCallback;

/** Runs one of several posted actions, selected by {@link #g}, on the captured object. */
public final class b_2 implements Runnable {
    public final int g;
    public final Object h;

    public b_2(int action, Object target) {
        this.g = action;
        this.h = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.g) {
            // After the e-mail login is saved: on to the browse screen.
            case 5:
                ((EmailLoginCallback) this.h).activity.onLoggedIn();
                return;
        }
    }
}
