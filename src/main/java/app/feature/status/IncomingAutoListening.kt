/*
 * Returns isEmergencyCurrentChannelOnly for the selected user, passing the user as an argument
 * rather than as a receiver.
 */
package app.feature.status

import app.model.isEmergencyCurrentChannelOnly

internal class IncomingAutoListening constructor(private val owner: EmergencyCategoryFactory) : () -> Boolean {
    override fun invoke() = isEmergencyCurrentChannelOnly(owner.userManager.getSelected())
}
