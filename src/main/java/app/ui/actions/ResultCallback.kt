/*
 * Bundles three callbacks in one class, each casting the same target to a different type, so an
 * instance only works for the callback matching its target and the others throw
 * ClassCastException. It clears an emergency list selection, reacts to a wallpaper registration
 * result, and handles the background-location permission result.
 */
package app.ui.actions

import androidx.activity.result.ActivityResultCallback
import app.emergency.journal.EmergencyListFragment
import app.feature.SelectionActionMode
import app.log.AppLogger
import app.log.CrashLog
import app.util.showToast
import app.wallpaper.LiveWallpaperPlugin
import com.norvivex.flex.app.permissions.background_location.BackgroundLocationPermissionFragment
import com.norvivex.flex.ctech.R
import io.reactivex.functions.Consumer

class ResultCallback(private val target: Any) : SelectionActionMode.OnClearListener, Consumer<Any>, ActivityResultCallback<Any> {
    override fun onCleared() {
        val fragment = target as EmergencyListFragment
        // Throws if the adapter is null.
        fragment.adapter!!.clearSelection()
    }

    override fun accept(result: Any) {
        val plugin = target as LiveWallpaperPlugin
        // The result must be a Boolean; only true refreshes the plugin state and then opens the
        // sensor check dialog.
        val registered = result as Boolean
        CrashLog.debug("d", "enable validity period $registered")
        if (registered) {
            plugin.stateLazy.value.refresh()
            plugin.startSensorCheckDialog(0)
        }
    }

    override fun onActivityResult(isGranted: Any) {
        val fragment = target as BackgroundLocationPermissionFragment
        val granted = isGranted as Boolean
        AppLogger.verbose(BackgroundLocationPermissionFragment.ResultLogMessage(granted))
        if (granted) {
            val handler = fragment.permissionHandler
            handler.invoke()
            val ctx = fragment.context
            // context can be null, and then no toast is shown. The permission state is still
            // handled.
            if (ctx != null) {
                showToast(ctx, R.string.dialog_background_location_permission_granted, 0)
            }
        } else {
            val ctx = fragment.context
            if (ctx != null) {
                showToast(ctx, R.string.dialog_background_location_permission_not_granted, 0)
            }
        }
        // Runs on both the granted and denied paths, after the handler and any toast.
        BackgroundLocationPermissionFragment.reset()
    }
}
