/*
 * A single class that serves as two unrelated callbacks. As an ItemAction, it forces a connection
 * quality refresh that shows a toast. As an Rx Consumer, it handles the emitted value according to
 * kind. target must match the path taken: a ConnectionQualityManager for perform, an
 * EmergencyDialog for kind 1, and a LiveWallpaperPlugin for any other kind. A mismatch throws
 * ClassCastException at the cast.
 */
package feature.connectionquality

import android.content.Context
import app.emergency11.EmergencyController
import app.feature.ItemAction
import app.log.CrashLog
import app.wallpaper.LiveWallpaperPlugin
import com.norvivex.flex.features.emergency.emergency_dialog.EmergencyDialog
import io.reactivex.functions.Consumer

class CallbackDispatcher(val target: Any, val kind: Int) : ItemAction, Consumer<Any> {
    override fun perform(context: Context) {
        with(target as ConnectionQualityManager) {
            // Setting toastPending and then passing toast=true makes updateQuality notify every
            // listener and show one toast even when the level is unchanged. Resetting retryCount
            // to 0 re-enables the five reconnect attempts started in activate.
            toastPending = true
            retryCount = 0
            updateQuality(quality, lastLatency, true)
        }
    }

    override fun accept(obj: Any) {
        when (kind) {
            1 -> {
                val dialog = target as EmergencyDialog
                val feature = obj as EmergencyController
                val session = feature.getEmergencyManager().getCountdownDialog()
                dialog.callback = session
                // When no emergency is active, the countdown session is stopped and the dialog
                // closed; otherwise the session shows it. session!! throws if the controller has
                // no countdown dialog.
                if (!feature.isEmergencyActive()) {
                    session!!.stop()
                    dialog.navigator.closeDialog(EmergencyDialog::class.java)
                } else {
                    session!!.showDialog(dialog)
                }
            }
            else -> {
                val plugin = target as LiveWallpaperPlugin
                val enabled = obj as Boolean
                CrashLog.d("d", "enable sensorCheckRequiredOnStateUpdate " + enabled)
                // A false value is only logged.
                if (enabled) {
                    plugin.startSensorCheckDialog(0)
                }
            }
        }
    }
}
