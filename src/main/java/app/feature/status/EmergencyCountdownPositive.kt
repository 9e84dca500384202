/*
 * True when the selected user's emergencyWarningTime is above zero; zero or a negative value gives
 * false.
 */
package app.feature.status

import app.model.emergencyWarningTime

internal class EmergencyCountdownPositive constructor(private val owner: EmergencyCategoryFactory) : () -> Boolean {
    override fun invoke() = owner.userManager.getSelected().emergencyWarningTime > 0
}
