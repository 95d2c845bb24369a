package app.tv.listeners;

import android.graphics.drawable.Drawable;

import com.velratra.streaming.UI.tv.fragments.leanback.MyGamesFragment;

import y0.f_2;

public final class BackgroundDrawableLoader extends f_2<Drawable> {
    public final MyGamesFragment fragment;

    public BackgroundDrawableLoader(MyGamesFragment myGamesFragment) {
        this.fragment = myGamesFragment;
    }

    @Override
    public final void c(Object obj) {
        // The loaded object is cast to Drawable and set as the games container background.
        fragment.gamesContainer.setBackground((Drawable) obj);
    }

}
