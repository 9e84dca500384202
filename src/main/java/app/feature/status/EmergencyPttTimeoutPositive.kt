/*
 * Parses the string from getEmergencyAutoPttTimeout("0") with toIntOrNull. Text that is not an
 * integer, such as "abc", gives null and so false, and "0" or a negative number also gives false.
 */
package app.feature.status

import app.model.getEmergencyAutoPttTimeout
import kotlin.text.toIntOrNull

internal class EmergencyPttTimeoutPositive constructor(private val owner: EmergencyCategoryFactory) : () -> Boolean {
    override fun invoke(): Boolean {
        val value = owner.userManager.getSelected().getEmergencyAutoPttTimeout("0").toIntOrNull()
        return value != null && value > 0
    }
}
