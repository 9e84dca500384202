/*
 * Builds a settings dialog with two sliders seeded from a BeaconFilterState. On OK,
 * SettingsConfirmClickListener reads the sliders through the public binding, truncates their
 * values to Int and passes a new state to the callback. The binding lives from init until dismiss.
 */
package app.beacon.ui

import android.content.Context
import android.content.DialogInterface
import app.ui.widget.ColoredButtonsDialog
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.DialogBeaconPlacementMaintenanceSettingsBinding

/**
 * Two-slider settings dialog. Initial values come from the caller's
 * [BeaconFilterState]; Cancel discards, Confirm hands the new state to
 * the lambda.
 */
class BeaconSettingsDialog(
    context: Context,
    initialState: BeaconFilterState,
    onConfirm: (BeaconFilterState) -> Unit,
) : ColoredButtonsDialog(context) {
    var binding: DialogBeaconPlacementMaintenanceSettingsBinding? = null

    init {
        setTitle(context.getString(R.string.beacon_placement_maintenance_dialog_settings_title))
        setMessage(context.getString(R.string.beacon_placement_maintenance_dialog_settings_message))
        setCancelable(true)
        // Slider values are Float, so the Int fields are widened here and truncated on confirm.
        // For example, 7 is set as 7.0f and read back as 7.
        binding =
            DialogBeaconPlacementMaintenanceSettingsBinding.inflate(getLayoutInflater()).apply {
                secondValueSlider.setValue(initialState.secondValue.toFloat())
                firstValueSlider.setValue(initialState.firstValue.toFloat())
            }
        // The binding was assigned just above, so the non-null assertion holds here.
        setView(binding!!.root)
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), SettingsConfirmClickListener(onConfirm, this))
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), AdapterCallbackFour)
    }

    /**
     * Drops the binding reference before dismissing.
     */
    override fun dismiss() {
        binding = null
        super.dismiss()
    }
}
