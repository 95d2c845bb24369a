/*
 * Full-width details row presenter that restyles each row view as it is created. The actions strip
 * and the details frame get colours resolved through the owner's context, and the frame loses its
 * elevation. The frame's height is chosen from the screen width measured in dp.
 */
package app.tv.fragments;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.RowPresenter;

import app.tv.presenters.GameDetailsPresenter;
import com.velratra.streaming.R;

public final class DetailsPresenter extends FullWidthDetailsOverviewRowPresenter {

    public final GameDetailsFragment owner;

    public DetailsPresenter(GameDetailsFragment owner, GameDetailsPresenter detailsPresenter) {
        super(detailsPresenter);
        this.owner = owner;
    }


    @Override
    public final RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        RowPresenter.ViewHolder rowVh = super.createRowViewHolder(parent);
        View actionsView = rowVh.view.findViewById(R.id.details_overview_actions_background);

        // Uses owner.context and owner.getActivity(), so rows must only be created while the
        // fragment is attached and its context field is set.
        actionsView.setBackgroundColor(ContextCompat.getColor(owner.context, R.color.colorBlackButton));

        View detailsView = rowVh.view.findViewById(R.id.details_frame);
        detailsView.setBackgroundColor(ContextCompat.getColor(owner.context, R.color.colorPrimaryDark));
        detailsView.setElevation(0.0F);
        DisplayMetrics metr = owner.getActivity().getResources().getDisplayMetrics();
        int height;
        // widthPixels / density gives the width in dp. For example, 1920 px at density 1.5 is 1280
        // dp, which is over 1000 and gives 628. The same 1920 px at density 2.0 is 960 dp, which
        // gives 858.
        if ((float)metr.widthPixels/metr.density > 1000) {
            height = 628;
        } else {
            height = 858;
        }
        // The chosen height is passed straight through as pixels, with no density scaling applied.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        detailsView.setLayoutParams(layoutParams);
        return rowVh;
    }
}
