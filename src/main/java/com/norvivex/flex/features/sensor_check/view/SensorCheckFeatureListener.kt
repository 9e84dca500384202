/*
 * Callback tied to a SensorCheckDialog: given the plugin, it logs the ok message and runs a
 * MultiActionHandler for that plugin against the dialog's activity.
 */
package com.norvivex.flex.features.sensor_check.view

import app.log.AppLogger
import app.media.session.MultiActionHandler
import app.wallpaper.LiveWallpaperPlugin

class SensorCheckFeatureListener(private val dialog: SensorCheckDialog) :
    (LiveWallpaperPlugin) -> Unit {
    /**
     * requireActivity throws if the dialog is no longer attached to an activity.
     */
    override fun invoke(liveWallpaperPlugin: LiveWallpaperPlugin) {
        AppLogger.verbose(OkLogMessage)
        // Starts the check as the plugin's drawer entry does.
        MultiActionHandler(liveWallpaperPlugin).perform(dialog.requireActivity())
    }
}
