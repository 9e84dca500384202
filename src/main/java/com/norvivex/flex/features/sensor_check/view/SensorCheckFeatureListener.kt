package com.norvivex.flex.features.sensor_check.view

import app.log.AppLogger
import app.wallpaper.LiveWallpaperPlugin

class SensorCheckFeatureListener(private val dialog: SensorCheckDialog) :
    (LiveWallpaperPlugin) -> Unit {
    override fun invoke(liveWallpaperPlugin: LiveWallpaperPlugin) {
        AppLogger.verbose(OkLogMessage)
        // Nothing is launched when the plugin has no feature descriptor.
        liveWallpaperPlugin.featureDescriptor?.launch(dialog.requireActivity())
    }
}
