/*
 * Fills the details view for a GameInfo with its title, payment type, age limit, genres, first
 * platform icon, controller support, local saves, description, release date and publisher. Each
 * optional field is shown only when the data has a value for it and is hidden otherwise. Genre ids
 * are turned into names through the shared GamePlatforms.genres list. Each bind also schedules a
 * delayed task on the main thread that is given the progress bar and the info layout.
 */
package app.tv.presenters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.Presenter;

import com.velratra.streaming.R;
import com.velratra.streaming.network.api.model.GameInfo;


import app.dialogs.GamePlatforms;

import java.util.List;

public final class GameDetailsPresenter extends Presenter {

    /**
     * Used to inflate the layout and to read the strings and color for the controller line.
     */
    public final Context context;

    /**
     * Points at the progress bar of the most recently bound view, since each bind overwrites it.
     */
    public ProgressBar progressBar;

    public GameDetailsPresenter(FragmentActivity context) {
        this.context = context;
    }

    @Override // androidx.leanback.widget.Presenter
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object obj) {
        View view = viewHolder.view;
        GameInfo data = (GameInfo) obj;
        this.progressBar = (ProgressBar) view.findViewById(R.id.pb_details);
        LinearLayout detailsInfoLayout = (LinearLayout) view.findViewById(R.id.ll_details_info);
        // MessageOrContentTask receives the progress bar and the info layout and runs 900 ms after
        // the bind on the main looper. A new task is posted on every bind.
        new Handler(Looper.getMainLooper()).postDelayed(new app.listeners.MessageOrContentTask(2, this.progressBar, detailsInfoLayout), 900L);
        ((TextView) view.findViewById(R.id.tv_details_title)).setText(data.getName());
        TextView detailsPayment = (TextView) view.findViewById(R.id.tv_details_payment);
        String monetize = data.getMonetizeType();
        // A null or empty monetize type hides the payment label.
        if (monetize == null || monetize.equalsIgnoreCase("")) {
            detailsPayment.setVisibility(View.GONE);
        } else {
            detailsPayment.setVisibility(View.VISIBLE);
            detailsPayment.setText(monetize);
        }
        TextView ageRestriction = (TextView) view.findViewById(R.id.tv_details_age);
        // An age limit of zero or less hides the label. Otherwise the number itself is shown, so a
        // limit of 16 appears as "16".
        if (data.getAgeLimit() > 0) {
            ageRestriction.setVisibility(View.VISIBLE);
            ageRestriction.setText(String.valueOf(data.getAgeLimit()));
        } else {
            ageRestriction.setVisibility(View.GONE);
        }
        TextView detailsGenres = (TextView) view.findViewById(R.id.tv_details_genres);
        if (data.getGenre().size() > 0) {
            detailsGenres.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            List<Integer> genreList = data.getGenre();
            // The outer loop walks the known genres, so names come out in that list's order and
            // not the game's. The inner break stops a known genre from being added twice when the
            // game lists its id more than once. If GamePlatforms.genres is null, the label is
            // shown empty.
            if (GamePlatforms.genres != null) {
                for (int i = 0; i < GamePlatforms.genres.size(); i++) {
                    for (int i2 = 0; i2 < genreList.size(); i2++) {
                        if (genreList.get(i2).intValue() == GamePlatforms.genres.get(i).getId()) {
                            builder.append(GamePlatforms.genres.get(i).getName()).append(" | ");
                            break;
                        }
                    }
                }

                // Drop the trailing separator
                if (builder.length() > 0) {
                    builder.delete(builder.length() - 2, builder.length());
                }
            }
            detailsGenres.setText(builder.toString());
        } else detailsGenres.setVisibility(View.GONE);
        ImageView detailsPlatform = (ImageView) view.findViewById(R.id.iv_details_platform_img);
        if (data.getPlatform().size() > 0) {
            detailsPlatform.setVisibility(View.VISIBLE);
            // Only the first platform id picks the icon.
            detailsPlatform.setImageResource(GamePlatforms.getPlatformIcon((Integer) data.getPlatform().get(0)));
        } else {
            detailsPlatform.setVisibility(View.GONE);
        }

        TextView detailsController = (TextView) view.findViewById(R.id.tv_details_controller);
        if (data.isController()) {
            detailsController.setVisibility(View.VISIBLE);

            Context context = this.context;
            String controller = context.getString(R.string.controller);
            String controllerText = controller + " " + context.getString(R.string.is_supported);
            SpannableString span = new SpannableString(controllerText);

            // The grey color covers only the text after the controller word and its space. For a
            // 10-character controller string, the span runs from index 11 to the end.
            span.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(context, R.color.grey_element)),
                    controller.length() + 1,
                    controllerText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            detailsController.setText(span, TextView.BufferType.SPANNABLE);
        } else {
            detailsController.setVisibility(View.GONE);
        }

        TextView detailsSave = (TextView) view.findViewById(R.id.tv_details_save);
        // A null save type, or any value other than "local" in any letter case, hides the label.
        if (data.getSaveType() != null && data.getSaveType().equalsIgnoreCase("local")) {
            detailsSave.setVisibility(View.VISIBLE);
        } else {
            detailsSave.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.tv_details_info)).setText(data.getDescription());
        LinearLayout detailsReleaseLL = (LinearLayout) view.findViewById(R.id.ll_details_release);
        String release = data.getReleaseDate();
        if (release != null) {
            detailsReleaseLL.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_details_release)).setText(release);
        } else detailsReleaseLL.setVisibility(View.GONE);
        LinearLayout detailsFranchiseLL = (LinearLayout) view.findViewById(R.id.ll_details_franchise);
        // The franchise row shows the publisher, and a null publisher hides the whole row.
        String franchise = data.getPublisher();
        if (franchise != null) {
            detailsFranchiseLL.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_details_franchise)).setText(franchise);
        } else detailsFranchiseLL.setVisibility(View.GONE);
    }

    @Override // androidx.leanback.widget.Presenter
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new Presenter.ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.tv_game_details_view, viewGroup, false));
    }

    @Override // androidx.leanback.widget.Presenter
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }
}
