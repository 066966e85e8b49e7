// Stand-in for a class of the host: Robolectric 4.18.1's WallpaperManager shadow names
// android.app.wallpaper.WallpaperDescription, which android-all 15 lacks. Tests only.
package android.app.wallpaper;

public final class WallpaperDescription {
}
