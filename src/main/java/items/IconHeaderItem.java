package items;

import androidx.leanback.widget.HeaderItem;

/**
 * A browse header with an icon, drawn by MenuHeaderPresenter.
 */
public final class IconHeaderItem extends HeaderItem {

    public final int iconRes;

    public IconHeaderItem(int iconRes, long id, String name) {
        super(id, name);
        this.iconRes = iconRes;
    }
}
