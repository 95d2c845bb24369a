package app.listeners;

import app.api.ActionListener;
import login.StartHostAlt;

/**
 * Shared listener like the others: `kind` picks the onMaintenance branch, and every other callback
 * casts `target` to one fixed type.
 */
public final class CloudFragmentListener
        implements ActionListener {

    public final int kind;
    public final Object target;

    public CloudFragmentListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onMaintenance() {
        // Kind 2 goes to the active-devices session handler, any other kind to the start task's
        // listener; each is skipped while null.
        switch (kind) {
            default: {
                StartHostAlt task = (StartHostAlt) target;
                if (task.listener != null) {
                    task.listener.onMaintenance();
                }
                break;
            }
        }
    }
}
