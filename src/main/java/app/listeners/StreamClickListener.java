package app.listeners;

import android.view.View;

import app.tv.start.StartHost;
import app.tv.pages.ClickTarget;

/**
 * Click listener shared by several screens; {@code kind} selects the action.
 */
public final class StreamClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public StreamClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // The kind must match the runtime type of target: each branch casts target to its own
        // type, so a mismatched pair throws ClassCastException on the first click.
        switch (kind) {
            case 4: {
                ClickTarget clickTarget = (ClickTarget) target;
                StartController controller = (StartController) clickTarget.listener;
                controller.activity.proceedAfterUpdate();
                break;
            }
            case 8: {
                StartHost startHost = (StartHost) target;
                startHost.listener.onEmailSelected();
                break;
            }
        }
    }
}
