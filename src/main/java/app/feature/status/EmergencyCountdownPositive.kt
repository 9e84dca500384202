package app.feature.status

import app.model.getEmergencyWarningTime

internal class EmergencyCountdownPositive constructor(private val owner: EmergencyCategoryFactory) : () -> Boolean {
    /**
     * A warning time of zero or less counts as off.
     */
    override fun invoke() = getEmergencyWarningTime(owner.userManager.getSelected()) > 0
}
