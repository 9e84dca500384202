/*
 * Filters out emergency events raised by the current user, so only events from other users, or
 * events without a sender, pass.
 */
package app.emergency2

import app.contacts.getCurrentUser
import app.log.AppLogger
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData

class OtherUserEventFilter(
    private val controller: EmergencyManager
) : (EmergencyEventData) -> Boolean {

    override fun invoke(eventData: EmergencyEventData): Boolean {
        AppLogger.verbose(LogSelfEmergency(controller, eventData))

        val selfUserId = controller.userManager.getCurrentUser().id
        val eventUserId = eventData.userId

        // An event with a null userId always passes, because it cannot be matched to the current
        // user.
        return eventUserId == null || selfUserId != eventUserId
    }
}
