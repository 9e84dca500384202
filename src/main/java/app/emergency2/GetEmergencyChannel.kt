/*
 * Gives the emergency channel number of the manager's user for any event; the event's own fields
 * do not affect the result.
 */
package app.emergency2

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData

internal class GetEmergencyChannel(private val manager: EmergencyManager)
    : (EmergencyEventData) -> Int {

  override fun invoke(event: EmergencyEventData) = manager.user.channels.emergency
}
