/*
 * Binds leanback Action objects to buttons inflated from the details action layout. One action id
 * gets an image-only button that cannot take focus, and every other action gets a focusable
 * labelled button with its icon on the left. The same Button can be rebound to either kind, so
 * each branch resets the state the other branch sets.
 */
package app.tv.presenters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.leanback.widget.Action;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;

import com.velratra.streaming.R;

public final class ActionPresenter extends Presenter {
    @Override // androidx.leanback.widget.Presenter
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object obj) {
        Button button = (Button) viewHolder.view;
        Action action = (Action) obj;
        Drawable icon = action.getIcon();
        // The action with id 4 is shown as a fixed-size, non-focusable image
        if (action.getId() == 4) {
            button.setFocusable(false);
            button.setLayoutParams(new LinearLayout.LayoutParams(348, 80));
            button.setBackground(icon);
            button.setText("");
            button.setCompoundDrawables(null, null, null, null);
            return;
        }
        // Focus is turned back on here because a recycled button may have been made unfocusable by
        // the branch above.
        button.setFocusable(true);
        button.setText(action.getLabel1());
        if (icon != null) {
            button.setCompoundDrawablesWithIntrinsicBounds(icon, (Drawable) null, (Drawable) null, (Drawable) null);
        } else {
            button.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override // androidx.leanback.widget.Presenter
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tv_details_action_view, viewGroup, false);
        inflate.setFocusable(true);
        inflate.setFocusableInTouchMode(true);
        return new RowHeaderPresenter.ViewHolder(inflate);
    }

    @Override // androidx.leanback.widget.Presenter
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }
}
