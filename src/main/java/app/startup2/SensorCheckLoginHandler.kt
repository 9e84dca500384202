/*
 * Logs a debug line, cancels any pending sensor check if a guard exists, then refreshes the
 * feature state.
 */
package app.startup2

import app.log.CrashLog
import app.wallpaper.LiveWallpaperPlugin

object SensorCheckLoginHandler: (LiveWallpaperPlugin) -> Unit{
    override fun invoke(feature: LiveWallpaperPlugin) {
        CrashLog.d("d", "showSensorCheckDialogOnLogin")
        feature.dialogGuard?.clearSensorCheckLater()
        feature.stateLazy.value.refresh()
    }
}
