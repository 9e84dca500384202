package app.callscreen

import app.emergency11.EmergencyController

/**
 * Raises an emergency with the cancel dialog.
 */
internal object CloseLambda : (EmergencyController) -> Unit {

    override fun invoke(it: EmergencyController) {
        // Raises the emergency through the variant that shows a cancel dialog.
        it.riseEmergencyWithCancelDialog()
    }
}
