/*
 * Profile-action listener that only stores the account fragment. Its body declares no callback
 * methods.
 */
package app.tv.listeners;

import app.ui.list.ProfileActionAdapter;
import com.velratra.streaming.UI.tv.fragments.leanback.AccountFragment;

public final class GamesRefListener implements ProfileActionAdapter.ProfileActionListener {
    public final AccountFragment fragment;

    public GamesRefListener(AccountFragment accountFragment) {
        this.fragment = accountFragment;
    }
}
