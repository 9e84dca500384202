/*
 * Controller action that logs verbosely, then passes its stored channel to the emergency manager's
 * handleEmergencyChannel.
 */
package app.emergency11

import app.log.AppLogger
import app.model.Channel

class ChannelEmergencyAction(
    private val channel: Channel,
) : (EmergencyController) -> Unit {
    override fun invoke(controller: EmergencyController) {
        AppLogger.verbose(ReleaseEmergencyLog)
        controller.emergencyManager.handleEmergencyChannel(channel)
    }
}
