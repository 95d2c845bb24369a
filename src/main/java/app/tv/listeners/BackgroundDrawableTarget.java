/*
 * A Glide CustomTarget that sets a loaded drawable as the background of the fragment's games
 * container. When the load is cleared, the background already set stays in place.
 */
package app.tv.listeners;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velratra.streaming.UI.tv.fragments.leanback.MyGamesFragment;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class BackgroundDrawableTarget extends CustomTarget<Drawable> {
    public final MyGamesFragment fragment;

    public BackgroundDrawableTarget(MyGamesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Left empty, so when Glide clears the request, the last background set stays on the container
     * and nothing is reset.
     */
    @Override
    public final void onLoadCleared(@Nullable Drawable drawable) {

    }

    @Override
    public final void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
        fragment.gamesContainer.setBackground(drawable);
    }
}
