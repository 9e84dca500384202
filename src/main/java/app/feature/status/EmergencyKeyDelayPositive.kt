/*
 * True when hwpatDurationSeconds of the selected user is greater than zero, otherwise false.
 */
package app.feature.status

import app.model.hwpatDurationSeconds

internal class EmergencyKeyDelayPositive constructor(private val owner: EmergencyCategoryFactory) : () -> Boolean {
    override fun invoke() = owner.userManager.getSelected().hwpatDurationSeconds > 0
}
