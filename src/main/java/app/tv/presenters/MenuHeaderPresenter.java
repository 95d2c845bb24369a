/*
 * Draws navigation headers with an icon and a name for PageRow items whose header is an
 * IconHeaderItem, and fades each header according to its selection level. The unselected alpha is
 * read from a fraction resource each time a view holder is created and is stored in one field that
 * all holders share. onSelectLevelChanged reads that field, so it stays 0 until the first holder
 * is created.
 */
package app.tv.presenters;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;

import com.velratra.streaming.R;

import items.IconHeaderItem;

public final class MenuHeaderPresenter extends RowHeaderPresenter {

    public float unselectedAlpha;

    @Override // androidx.leanback.widget.RowHeaderPresenter, androidx.leanback.widget.Presenter
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object obj) {
        // Throws ClassCastException if the row is not a PageRow or if its header is not an
        // IconHeaderItem.
        IconHeaderItem item = (IconHeaderItem) ((PageRow) obj).getHeaderItem();
        View view = viewHolder.view;
        view.setFocusable(true);
        TextView name = (TextView) view.findViewById(R.id.tv_header_item);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_header_item);

        Resources resources = view.getResources();
        Drawable drawable = ResourcesCompat.getDrawable(resources, item.iconRes, null);
        imageView.setImageDrawable(drawable);
        name.setText(item.getName());
    }

    @Override // androidx.leanback.widget.RowHeaderPresenter, androidx.leanback.widget.Presenter
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        this.unselectedAlpha = viewGroup.getResources().getFraction(R.fraction.lb_browse_header_unselect_alpha, 1, 1);
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tv_item_menu_header, viewGroup, false);
        inflate.setAlpha(this.unselectedAlpha);
        return new RowHeaderPresenter.ViewHolder(inflate);
    }

    @Override // androidx.leanback.widget.RowHeaderPresenter
    public final void onSelectLevelChanged(RowHeaderPresenter.ViewHolder viewHolder) {
        float alpha = this.unselectedAlpha;
        // This blends linearly from the unselected alpha at level 0 to fully opaque at level 1.
        // With an unselected alpha of 0.5 and a level of 0.5, the result is 0.5 + 0.5 × 0.5 =
        // 0.75.
        viewHolder.view.setAlpha(((1.0f - alpha) * viewHolder.getSelectLevel()) + alpha);
    }

    @Override // androidx.leanback.widget.RowHeaderPresenter, androidx.leanback.widget.Presenter
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }
}
