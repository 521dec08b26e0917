// Host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class
// in its method signatures, and Android 15 (SDK 35, the host's) lacks it, so WallpaperManager
// could not load. An empty class of that name lets the shadow load; nothing uses it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
