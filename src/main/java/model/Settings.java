package model;

/**
 * The library filter: platform and genre ids (0 = all), sort id (1 popular, 2 new, 4 a-z,
 * 5 z-a), free games only (1) and page.
 */
public class Settings {
    public int platformFilter;
    public int genreFilter;
    public int sortOrder = 1;
    public int freeFilter;
    public int page;
}
