package app.tv.listeners;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velratra.streaming.UI.tv.fragments.leanback.MyGamesFragment;

import y0.c;

public final class BackgroundDrawableTarget extends c<Drawable> {
    public final MyGamesFragment fragment;

    public BackgroundDrawableTarget(MyGamesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Ignores its argument, so the background stays as it was.
     */
    @Override
    public final void j(@Nullable Drawable drawable) {

    }

    @Override
    public final void c(@NonNull Object obj) {
        // The object is cast to Drawable, and any other type throws ClassCastException.
        fragment.gamesContainer.setBackground((Drawable) obj);
    }
}
