package androidx.core.widget;

import com.velratra.streaming.UI.tv.StartActivity;

/** Runs one of several posted actions, selected by {@link #g}, on the captured object. */
public final class c implements Runnable {
    public final int g;
    public final Object h;

    public c(int action, Object target) {
        this.g = action;
        this.h = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.g) {
            // After the QR login is saved: on to the browse screen.
            case 4:
                ((StartActivity.StartCallbackAlt) this.h).activity.onLoggedIn();
                return;
        }
    }
}
