/*
 * Passes the currently selected contact to isEmergencyReceiveAllowed and returns the result.
 */
package app.feature.status

import app.model.isEmergencyReceiveAllowed

class ConfigFlagProvider(private val owner: EmergencyCategoryFactory) : () -> Boolean {

    override fun invoke() = isEmergencyReceiveAllowed(owner.userManager.getSelected())

}
