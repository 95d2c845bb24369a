/*
 * Handles D-pad input on a profile action button. Pressing up on the first action moves focus to
 * the account fragment's subscription list. The fragment is found by casting the adapter's
 * listener to GamesRefListener.
 */
package app.ui.list;

import android.view.KeyEvent;
import android.view.View;

import app.tv.listeners.GamesRefListener;
import com.velratra.streaming.UI.tv.fragments.leanback.AccountFragment;

public final class ActionKeyListener implements View.OnKeyListener {
    public final ProfileActionAdapter adapter;
    public final int position;

    public ActionKeyListener(ProfileActionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Moving up from the first action returns focus to the subscription list.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP &&
                event.getAction() == KeyEvent.ACTION_DOWN &&
                position == 0) {
            GamesRefListener profile = (GamesRefListener) adapter.listener;
            AccountFragment fragment = profile.fragment;
            fragment.subscribeList.requestFocus();
        }

        // Returning false even after moving focus leaves the key unconsumed, so the default key
        // handling still runs.
        return false;
    }
}
