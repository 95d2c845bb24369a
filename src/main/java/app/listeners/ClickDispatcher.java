package app.listeners;

import android.view.View;

import app.tv.start.StartHost;
import login.StartHostAlt;

/**
 * Click listener shared by several screens; {@code kind} selects the action.
 */
public final class ClickDispatcher implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // Each kind fixes the type of target.
        switch (kind) {
            case 5: {
                StartHost startHost = (StartHost) target;
                startHost.listener.onSignUpSelected();
                break;
            }
            case 6: {
                StartHostAlt startHost = (StartHostAlt) target;
                startHost.listener.onCloseSelected();
                break;
            }
        }
    }
}
