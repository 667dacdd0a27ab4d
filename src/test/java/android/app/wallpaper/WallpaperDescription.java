package android.app.wallpaper;

/** Host fix, no part of the app: Robolectric 4.18.1's ShadowWallpaperManager names this class, which SDK 35 lacks. */
public class WallpaperDescription {
}
