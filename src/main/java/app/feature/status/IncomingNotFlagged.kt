/*
 * Returns the negation of the selected user's isEmergencyAutoListeningEnabled, so enabled
 * auto-listening yields false.
 */
package app.feature.status

import app.model.isEmergencyAutoListeningEnabled

internal class IncomingNotFlagged constructor(private val owner: EmergencyCategoryFactory) : () -> Boolean {
    override fun invoke() = !owner.userManager.getSelected().isEmergencyAutoListeningEnabled
}
