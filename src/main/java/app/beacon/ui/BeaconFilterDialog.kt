/*
 * Builds a status filter dialog whose checkboxes are pre-checked from the given set. On OK,
 * FilterConfirmClickListener reads the checkboxes back through the public binding and passes the
 * chosen statuses to the callback. The binding is set in init, before any button can be pressed,
 * and is cleared in dismiss.
 */
package app.beacon.ui

import android.content.Context
import android.content.DialogInterface
import app.beacon.BeaconStatus
import app.ui.widget.ColoredButtonsDialog
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.DialogBeaconPlacementMaintenanceFiltersBinding

/**
 * Multi-select status filter dialog. Five checkboxes — Maintenance /
 * Low Battery / Placed / Not Placed / Not Deployed — pre-checked from
 * the caller-supplied [initialSelected] set.
 *
 * The caller [onConfirm] receives a `LinkedHashSet<BeaconStatus>` of
 * every checked status.
 */
class BeaconFilterDialog(
    context: Context,
    initialSelected: Set<BeaconStatus>,
    onConfirm: (Set<BeaconStatus>) -> Unit,
) : ColoredButtonsDialog(context) {
    /**
     * Public so the confirm listener can read the checkbox states. It is non-null from init until
     * dismiss.
     */
    var binding: DialogBeaconPlacementMaintenanceFiltersBinding? = null

    init {
        setTitle(context.getString(R.string.beacon_placement_maintenance_dialog_filter_title))
        setMessage(context.getString(R.string.beacon_placement_maintenance_dialog_filter_message))
        setCancelable(true)
        val binding = DialogBeaconPlacementMaintenanceFiltersBinding.inflate(getLayoutInflater()).also { this.binding = it }
        // Statuses with no checkbox fall into the else branch and are dropped. A later confirm
        // therefore never returns them, even if they were passed in.
        for (s in initialSelected) {
            when (s) {
                BeaconStatus.MAINTENANCE -> binding.maintenanceCheckBox.isChecked = true
                BeaconStatus.LOW_BATTERY -> binding.lowBatteryCheckBox.isChecked = true
                BeaconStatus.PLACED -> binding.placedCheckBox.isChecked = true
                BeaconStatus.NOT_PLACED -> binding.notPlacedCheckBox.isChecked = true
                BeaconStatus.NOT_DEPLOYED -> binding.notDeployedCheckBox.isChecked = true
                else -> { /* SELECTED and CHANGED have no checkbox */ }
            }
        }
        setView(binding.root)
        // The listener gets both onConfirm and this dialog, so it reads the checkbox states at
        // click time, not when the dialog is built.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), FilterConfirmClickListener(onConfirm, this))
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), AdapterCallbackOne)
    }

    /**
     * Drops the reference to the inflated views before the base dismissal runs.
     */
    override fun dismiss() {
        binding = null
        super.dismiss()
    }
}
