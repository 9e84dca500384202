package com.norvivex.flex.features.sensor_check.view

import app.log.AppLogger
import app.wallpaper.LiveWallpaperPlugin

/**
 * Logs the "later" choice and marks the check for later in the plugin's store, so no check dialog
 * opens until it is cleared.
 */
object SensorCheckFeatureStopHandler : (LiveWallpaperPlugin) -> Unit {
    override fun invoke(liveWallpaperPlugin: LiveWallpaperPlugin) {
        AppLogger.verbose(LaterLogMessage)
        liveWallpaperPlugin.dialogGuard?.markSensorCheckLater()
    }
}
