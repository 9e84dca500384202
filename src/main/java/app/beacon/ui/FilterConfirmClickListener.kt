package app.beacon.ui

import android.content.DialogInterface
import app.beacon.BeaconStatus

/**
 * Confirm listener for the filter dialog. Builds a [LinkedHashSet] of
 * [BeaconStatus] for whatever the checkboxes have selected and hands it
 * to [onConfirm].
 */
class FilterConfirmClickListener(
    private val onConfirm: (Set<BeaconStatus>) -> Unit,
    private val dialog: BeaconFilterDialog,
) : DialogInterface.OnClickListener {
    override fun onClick(
        dialogInterface: DialogInterface?,
        which: Int,
    ) {
        // Statuses are added in the fixed checkbox order below, whatever order they were ticked
        // in. With nothing checked, an empty set is passed on.
        val set = LinkedHashSet<BeaconStatus>()
        // binding is set to null in BeaconFilterDialog.dismiss, so this throws if it runs after
        // dismissal.
        dialog.binding!!.apply {
            if (maintenanceCheckBox.isChecked) {
                set.add(BeaconStatus.MAINTENANCE)
            }
            if (lowBatteryCheckBox.isChecked) {
                set.add(BeaconStatus.LOW_BATTERY)
            }
            if (placedCheckBox.isChecked) {
                set.add(BeaconStatus.PLACED)
            }
            if (notPlacedCheckBox.isChecked) {
                set.add(BeaconStatus.NOT_PLACED)
            }
            if (notDeployedCheckBox.isChecked) {
                set.add(BeaconStatus.NOT_DEPLOYED)
            }
        }
        onConfirm(set)
    }
}
