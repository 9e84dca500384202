package app.beacon.ui

import android.content.DialogInterface

/**
 * Confirm listener for the settings dialog. Reads both sliders and packs
 * their values into a [BeaconFilterState] for [onConfirm].
 */
class SettingsConfirmClickListener(
    private val onConfirm: (BeaconFilterState) -> Unit,
    private val dialog: BeaconSettingsDialog,
) : DialogInterface.OnClickListener {
    override fun onClick(
        dialogInterface: DialogInterface?,
        which: Int,
    ) {
        // toInt truncates toward zero, so 4.7 becomes 4. binding!! throws if the dialog was
        // already dismissed.
        val beaconFilterState =
            dialog.binding!!.run {
                BeaconFilterState(
                    firstValue = firstValueSlider.value.toInt(),
                    secondValue = secondValueSlider.value.toInt(),
                )
            }
        onConfirm(beaconFilterState)
    }
}
