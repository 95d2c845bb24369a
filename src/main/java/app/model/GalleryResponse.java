package app.model;

import java.util.List;

/**
 * The gallery handed to the gallery screen as JSON, with the entry that was picked.
 */
public class GalleryResponse {
    public List<GalleryItem> items;
    public int selectedIndex;

    public GalleryResponse(List<GalleryItem> items, int selectedIndex) {
        this.items = items;
        this.selectedIndex = selectedIndex;
    }
}
