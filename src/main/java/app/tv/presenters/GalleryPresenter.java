/*
 * Binds GalleryItem objects to fixed-size cards that show either an image or a video thumbnail
 * with a play overlay. The card size comes from the constructor and is applied again on each bind,
 * so all cards of one presenter share it. Pictures are loaded with Glide, center-cropped and
 * without the fade animation.
 */
package app.tv.presenters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;

import com.velratra.streaming.R;
import com.bumptech.glide.Glide;

import app.model.GalleryItem;

public final class GalleryPresenter extends Presenter {

    public final int width;

    public final int height;

    public GalleryPresenter(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override // androidx.leanback.widget.Presenter
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object obj) {
        GalleryItem item = (GalleryItem) obj;
        View view = viewHolder.view;
        // Setting the size on bind rather than on create means a recycled view always ends up at
        // this presenter's width and height.
        view.setLayoutParams(new BaseCardView.LayoutParams(this.width, this.height));
        ImageView imageItem = (ImageView) view.findViewById(R.id.iv_gallery_image);
        ImageView videoItem = (ImageView) view.findViewById(R.id.iv_gallery_play);

        String url = item.url;
        // Images load url directly. Videos show the play overlay, and only YouTube videos get a
        // thumbnail. Other video sources clear the image a recycled view still holds.
        if (!item.isVideo) {
            videoItem.setVisibility(View.GONE);
            Glide.with(imageItem.getContext()).load(url).centerCrop().dontAnimate().into(imageItem);
        } else {
            videoItem.setVisibility(View.VISIBLE);
            if (item.source.equalsIgnoreCase("youtube")) {
                // The id starts just after ?v= and ends at the first &, or at the end of the
                // string when there is no &. For a url ending in ?v=abc&t=5 this gives abc.
                int start = url.indexOf("?v=") + 3;
                int end = url.indexOf("&");
                String videoId = end > 0 ? url.substring(start, end) : url.substring(start);
                // Only this thumbnail address, built from the id, is loaded into the image; the
                // video url itself is never loaded here.
                String thumb = "https://img.youtube.com/vi/" + videoId + "/hqdefault.jpg";
                Glide.with(imageItem.getContext())
                        .load(thumb)
                        .centerCrop()
                        .dontAnimate()
                        .into(imageItem);
            } else {
                Glide.with(imageItem.getContext()).clear(imageItem);
            }
        }
    }

    @Override // androidx.leanback.widget.Presenter
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tv_gallery_item_view, viewGroup, false);
        inflate.setFocusable(true);
        inflate.setFocusableInTouchMode(true);
        return new RowHeaderPresenter.ViewHolder(inflate);
    }

    @Override // androidx.leanback.widget.Presenter
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }
}
