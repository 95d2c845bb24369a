/*
 * Binds Game objects to grid cards. A card shows either a Glide-loaded icon or, for games under a
 * EULA, a text block with the name and publisher on a background that depends on whether the game
 * is installed. Presenters built with showStatus true style a status badge. Cards also show a
 * first-platform icon when the game lists platforms, and a maintenance marker when it is flagged.
 * The whole bind runs inside a try block, so any exception is printed, the remaining steps are
 * skipped and the card is left partly updated.
 */
package app.tv.presenters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;

import com.velratra.streaming.R;
import com.velratra.streaming.network.api.model.Game;
import com.bumptech.glide.Glide;

import app.dialogs.GamePlatforms;

import java.util.List;

public final class GameItemPresenter extends Presenter {

    /**
     * Fixed per presenter, so every card bound by one presenter either has its badge styled or has
     * it hidden.
     */
    public final boolean showStatus;

    public GameItemPresenter(boolean showStatus) {
        this.showStatus = showStatus;
    }

    @Override // androidx.leanback.widget.Presenter
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object obj) {
        Game data = (Game) obj;
        try {
            View view = viewHolder.view;
            ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            ImageView ivMaintenance = (ImageView) view.findViewById(R.id.iv_maintenance);
            ImageView ivPlatform = (ImageView) view.findViewById(R.id.iv_game_platform);
            TextView tvGameInfo = (TextView) view.findViewById(R.id.tv_game_info);
            FrameLayout flPlatform = (FrameLayout) view.findViewById(R.id.fl_game_platform);
            RelativeLayout allInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_game_item);
            TextView tvGameName = (TextView) view.findViewById(R.id.tv_game_item_title);
            TextView tvGamePublisher = (TextView) view.findViewById(R.id.tv_game_item_publisher);

            if (this.showStatus) {
                // The badge takes one of three styles, checked in order. Installed games show the
                // added text when under a EULA and the installed text otherwise. If not installed,
                // a monetize type of "free" in any case gives the bold free badge. Anything else
                // shows payment required.
                if (data.isInstalled()) {
                    int textRes;

                    if (data.isUnderEula()) {
                        textRes = R.string.added;
                    } else {
                        textRes = R.string.installed;
                    }

                    tvGameInfo.setText(textRes);
                    // Style 0 is normal and style 1 is bold, matching Typeface.NORMAL and
                    // Typeface.BOLD.
                    tvGameInfo.setTypeface(null, 0);
                    tvGameInfo.setTextColor(ContextCompat.getColor(tvGameInfo.getContext(), R.color.grey_element));
                    tvGameInfo.setBackground(ContextCompat.getDrawable(tvGameInfo.getContext(), R.drawable.installed_bg));
                } else if (data.getMonetizeType().equalsIgnoreCase("free")) {
                    tvGameInfo.setText(R.string.free);
                    tvGameInfo.setTypeface(null, 1);
                    tvGameInfo.setTextColor(ContextCompat.getColor(tvGameInfo.getContext(), R.color.colorPrimaryDark));
                    tvGameInfo.setBackground(ContextCompat.getDrawable(tvGameInfo.getContext(), R.drawable.free_bg));
                } else {
                    tvGameInfo.setText(R.string.payment_required);
                    tvGameInfo.setTypeface(null, 0);
                    tvGameInfo.setTextColor(ContextCompat.getColor(tvGameInfo.getContext(), R.color.grey_element));
                    tvGameInfo.setBackground(ContextCompat.getDrawable(tvGameInfo.getContext(), R.drawable.payment_bg_tv));
                }
            } else tvGameInfo.setVisibility(View.GONE);

            List<Integer> platform = data.getPlatform();
            // A null or empty platform list hides the platform frame, and only the first id is
            // used.
            if (platform != null && platform.size() > 0) {
                flPlatform.setVisibility(View.VISIBLE);
                int gamePlatform = GamePlatforms.getPlatformIcon(platform.get(0));
                // If the icon lookup returns 0, the image view keeps its current image.
                if (gamePlatform != 0) ivPlatform.setImageResource(gamePlatform);
            } else flPlatform.setVisibility(View.GONE);

            ivMaintenance.setVisibility(data.isMaintenance() ? View.VISIBLE : View.GONE);
            if (data.isUnderEula()) {
                ivIcon.setVisibility(View.GONE);
                allInfoLayout.setVisibility(View.VISIBLE);

                Drawable back;
                tvGameName.setText(data.getName());
                tvGamePublisher.setText(data.getPublisher());

                // Installed EULA games get the gradient background, and the others get the plain
                // button color loaded as a drawable.
                if (data.isInstalled()) {
                    back = AppCompatResources.getDrawable(allInfoLayout.getContext(), R.drawable.blue_dark_gradient);
                } else {
                    back = AppCompatResources.getDrawable(allInfoLayout.getContext(), R.color.colorBlackButton);
                }
                allInfoLayout.setBackground(back);
            } else {
                // This is the reverse of the EULA branch: the text block is hidden and the icon is
                // shown and loaded.
                allInfoLayout.setVisibility(View.GONE);
                ivIcon.setVisibility(View.VISIBLE);
                Glide.with(ivIcon.getContext())
                        .load(data.getIcon())
                        .centerCrop()
                        .dontAnimate()
                        .into(ivIcon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // androidx.leanback.widget.Presenter
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tv_game_item, viewGroup, false);
        inflate.setFocusable(true);
        inflate.setFocusableInTouchMode(true);
        return new RowHeaderPresenter.ViewHolder(inflate);
    }

    @Override // androidx.leanback.widget.Presenter
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }
}
