package app.model;

import com.velratra.streaming.network.api.model.Genre;
import com.velratra.streaming.network.api.model.Platform;
import com.velratra.streaming.network.api.model.SortItem;

import app.dialogs.GamePlatforms;

/**
 * One chip of the filter lists: a platform (kind 0), a genre (kind 1) or a sort order (kind 2),
 * with the id that the filter stores and whether it is the chosen one.
 */
public class ChannelItem {
    public int value;
    public String label;
    public int icon;
    public boolean selected;

    public ChannelItem(Object item, int kind, boolean selected) {
        this.selected = selected;
        if (kind == 0) {
            Platform platform = (Platform) item;
            value = platform.getId();
            label = platform.getName();
            icon = GamePlatforms.getPlatformIcon(value);
        } else if (kind == 1) {
            value = ((Genre) item).getId();
            label = ((Genre) item).getName();
        } else {
            value = ((SortItem) item).getId();
            label = ((SortItem) item).getName();
        }
    }
}
