package app.tv.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CoverBitmapTarget extends y0.c<Bitmap> {

    public final GameDetailsFragment owner;

    public CoverBitmapTarget(GameDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void j(@Nullable Drawable placeholder) {}

    /**
     * The resource is cast to Bitmap and given to the owner's background controller as the cover
     * image.
     */
    @Override
    public final void c(@NonNull Object resource) {
        owner.backgroundController.setCoverBitmap((Bitmap)resource);
    }


}
