package app.model;

/**
 * One gallery entry of a game: a trailer (isVideo, source names the provider) or an image.
 */
public class GalleryItem {
    public String url;
    public String source;
    public int index;
    public boolean isVideo;

    public GalleryItem(String url, String source, int index, boolean isVideo) {
        this.url = url;
        this.source = source;
        this.index = index;
        this.isVideo = isVideo;
    }
}
