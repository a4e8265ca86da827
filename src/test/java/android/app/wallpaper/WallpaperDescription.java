/*
 * Declares an empty final class whose only constructor is private, so it can be loaded and named
 * but never instantiated.
 */
package android.app.wallpaper;

/**
 * Stand-in for a framework class of API 36 that the SDK 35 jar lacks: Robolectric 4.18.1's
 * ShadowWallpaperManager names it in its fields and methods, so WallpaperManager cannot load on
 * SDK 35 without it (NoClassDefFoundError). Test host only; the app never uses it.
 */
public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
