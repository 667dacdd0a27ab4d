/*
 * Shared in-memory list of all wallpapers. Its indexes are the positions passed between the
 * activities.
 */
package data;

import java.util.ArrayList;

import model.Wallpaper;

/** The wallpapers that the app shows, filled by MainActivity. */
public class WallpaperData {

    public static final ArrayList<Wallpaper> wallpapers = new ArrayList<>();
}
