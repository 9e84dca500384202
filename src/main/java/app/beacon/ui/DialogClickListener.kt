/*
 * Sends one click to one of four actions, chosen by kind, and casts owner to the type that action
 * needs, so a mismatched pair throws ClassCastException. Kind 0 opens the beacon filter dialog,
 * kind 1 starts a communication presenter, kind 2 closes a call dialog and ends the call, and any
 * other kind runs the sensor-check stop handler and navigates the settings.
 */
package app.beacon.ui

import android.view.View
import com.norvivex.flex.features.beacon_placement.presentation.dialog.BeaconPlacementMaintenanceDialog
import com.norvivex.flex.features.individual_call.view.BrideVelDialogIn
import com.norvivex.flex.features.sensor_check.view.SensorCheckDialog
import shortcut.communication.CommunicationPresetLayout
import app.log.AppLogger
import app.feature.FeatureHelper
import app.wallpaper.LiveWallpaperPlugin
import com.norvivex.flex.features.sensor_check.view.SensorCheckFeatureStopHandler

class DialogClickListener(val owner: Any, val kind: Int) : View.OnClickListener {
    /**
     * Every branch ends in Unit so the when expression fits onClick's Unit return type.
     */
    override fun onClick(view: View) = when (kind) {
        0 -> {
            val dialog = owner as BeaconPlacementMaintenanceDialog
            // The filter dialog starts from the maintenance dialog's current statuses and reports
            // the new selection through FilterSelectionLambda.
            BeaconFilterDialog(
                dialog.requireContext(),
                dialog.selectedStatuses,
                FilterSelectionLambda(dialog)
            ).show()
            Unit
        }
        1 -> {
            val stuckErrorView = owner as CommunicationPresetLayout
            AppLogger.info { "init onClick" }
            // The presenter is started only when its feature is not already enabled, so repeated
            // clicks do not start it twice.
            if (!stuckErrorView.presenter.isFeatureEnabled()) {
                stuckErrorView.presenter.start()
            }
            Unit
        }
        2 -> {
            val dialog = owner as BrideVelDialogIn
            // The dialog is removed before the call is ended.
            with(dialog.requireFragmentManager().beginTransaction()) {
                remove(dialog)
                commit()
            }
            // The call is ended only if the call model holder runs its whenEnabled block.
            dialog.callModelHolder.whenEnabled { it.callStateHolder.endCall() }
            Unit
        }
        else -> {
            val feature = owner as SensorCheckDialog
            FeatureHelper(LiveWallpaperPlugin::class.java).whenEnabled(SensorCheckFeatureStopHandler)
            val settings = feature.settingsLazy.value
            // Navigation is skipped when settingsLazy yields null.
            settings?.navigateTo(SensorCheckDialog::class.java)
            Unit
        }
    }
}
