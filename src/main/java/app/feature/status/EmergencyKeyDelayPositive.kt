package app.feature.status

import app.model.getHwpatDurationSeconds

internal class EmergencyKeyDelayPositive constructor(private val owner: EmergencyCategoryFactory) : () -> Boolean {
    /**
     * A delay of zero seconds or less counts as off.
     */
    override fun invoke() = getHwpatDurationSeconds(owner.userManager.getSelected()) > 0
}
