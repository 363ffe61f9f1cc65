// Host stand-in for Robolectric 4.18.1 on SDK 35: its WallpaperManager shadow names this SDK 36
// class, so setting a wallpaper fails without it. The app never uses it.
package android.app.wallpaper;

public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
