// Stand-in for android.app.wallpaper.WallpaperDescription, a class of SDK 36 that SDK 35 lacks:
// Robolectric 4.18.1's WallpaperManager shadow names it in its methods, so without it
// WallpaperManager (and Context.setWallpaper) cannot load under SDK 35. Only its name is needed.
package android.app.wallpaper;

public final class WallpaperDescription {
}
