/*
 * Glide target that sets a loaded drawable as the image of one details overview row. It then
 * starts the owning fragment's entrance transition, so the transition waits for the image to
 * arrive.
 */
package app.tv.fragments;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.DetailsOverviewRow;

public final class DetailsImageTarget extends CustomTarget<Drawable> {

    public final GameDetailsFragment owner;
    public final DetailsOverviewRow row;

    public DetailsImageTarget(GameDetailsFragment owner, DetailsOverviewRow row) {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public final void onLoadCleared(@Nullable Drawable placeholder) {}

    @Override
    public final void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        Drawable drawable = (Drawable)resource;
        row.setImageDrawable(drawable);
        // If the load never succeeds this method is not called, and the entrance transition is not
        // started from here.
        owner.startEntranceTransition();
    }



}
