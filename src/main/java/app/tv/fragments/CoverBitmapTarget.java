/*
 * Glide target that hands each loaded cover bitmap to the owning details fragment's background
 * controller. Clearing the load does nothing here, so whatever cover the controller last received
 * stays in place.
 */
package app.tv.fragments;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CoverBitmapTarget extends CustomTarget<Bitmap> {

    /**
     * Fragment whose backgroundController receives the bitmap; that controller must be non-null by
     * the time a load completes.
     */
    public final GameDetailsFragment owner;

    public CoverBitmapTarget(GameDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoadCleared(@Nullable Drawable placeholder) {}

    @Override
    public final void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        owner.backgroundController.setCoverBitmap((Bitmap)resource);
    }


}
