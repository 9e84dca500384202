package com.norvivex.flex.features.sensor_check.view

import app.log.AppLogger
import app.wallpaper.LiveWallpaperPlugin

/**
 * Logs the "later" choice and postpones through the plugin's postponer.
 */
object SensorCheckFeatureStopHandler : (LiveWallpaperPlugin) -> Unit {
    override fun invoke(liveWallpaperPlugin: LiveWallpaperPlugin) {
        AppLogger.verbose(LaterLogMessage)
        liveWallpaperPlugin.postponer.postpone()
    }
}
