/*
 * Returns isEmergencyAllowed for whichever contact userManager reports as selected at call time.
 */
package app.feature.status

import app.model.isEmergencyAllowed

class ConfigValueProvider(private val owner: EmergencyCategoryFactory) : () -> Boolean {

    override fun invoke() = owner.userManager.getSelected().isEmergencyAllowed
}
