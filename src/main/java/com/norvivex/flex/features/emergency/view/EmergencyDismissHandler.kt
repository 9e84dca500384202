/*
 * Dismisses the incoming emergency dialog when given false; true does nothing.
 */
package com.norvivex.flex.features.emergency.view

internal object EmergencyDismissHandler : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        if (!enabled) IncomingEmergencyDialog.dismissDialog()
    }
}
