package app.beacon.ui

import android.view.View
import com.norvivex.flex.features.beacon_placement.presentation.dialog.BeaconPlacementMaintenanceDialog

/**
 * The maintenance dialog's toolbar back arrow: closes the dialog.
 */
object BackClickListener : View.OnClickListener {
    override fun onClick(v: View?) = BeaconPlacementMaintenanceDialog.navigateBack()
}
