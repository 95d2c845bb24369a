/*
 * A Glide target that puts a loaded image behind the fragment's games container. It holds the
 * fragment so the callback can reach that view.
 */
package app.tv.listeners;

import android.graphics.drawable.Drawable;

import com.velratra.streaming.UI.tv.fragments.leanback.MyGamesFragment;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class BackgroundDrawableLoader extends SimpleTarget<Drawable> {
    /**
     * This is the fragment whose container gets the image. Its gamesContainer view must exist by
     * the time the load finishes.
     */
    public final MyGamesFragment fragment;

    public BackgroundDrawableLoader(MyGamesFragment myGamesFragment) {
        this.fragment = myGamesFragment;
    }

    @Override
    public final void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
        // The loaded drawable is set as the games container background.
        fragment.gamesContainer.setBackground(drawable);
    }

}
