package androidx.core.view

import app.wallpaper.LiveWallpaperPlugin

/** The live wallpaper plugin's follow-up rule changes with the selected contact's offline-sound flag: re-evaluated. */
class g_2(private val target: Any) : qp.g_2<Any?> {
    override fun accept(value: Any?) {
        (target as LiveWallpaperPlugin).scheduleSensorCheck()
    }
}
