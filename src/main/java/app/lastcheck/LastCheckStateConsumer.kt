package app.lastcheck

import app.log.CrashLog
import app.wallpaper.LiveWallpaperPlugin
import io.reactivex.functions.Consumer
import java.util.Date

/**
 * The last sensor check's state (valid, when): a valid check shows the sensor indicator for a while,
 * one that is due shows the check indicator (LiveWallpaperPlugin.scheduleSensorCheck).
 */
class LastCheckStateConsumer(private val plugin: LiveWallpaperPlugin) : Consumer<Pair<Boolean, Date?>> {
    override fun accept(state: Pair<Boolean, Date?>) {
        CrashLog.debug("d", "enable last check valid=${state.first} last=${state.second}")
        plugin.sensorCheckPending = state.first
        plugin.scheduleSensorCheck()
    }
}
