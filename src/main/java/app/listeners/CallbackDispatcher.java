package app.listeners;

import com.velratra.streaming.UI.tv.StartActivity;

import app.rows.BoostRow;

/**
 * Callbacks shared by several screens; {@code kind} selects the target.
 */
public final class CallbackDispatcher implements BoostRow.BoostRowListener {

    public final int kind;
    public final Object target;

    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onBack() {
        // Kind 0 closes a CloudActivity. Any other kind expects a StartActivity.
        switch (kind) {
            default: {
                StartActivity startActivity = (StartActivity) target;
                startActivity.navigateByState();
                break;
            }
        }
    }
}
