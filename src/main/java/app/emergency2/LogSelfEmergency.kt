/*
 * Builds the isSelfEmergency log line from a comparison of the current user's id with the event's
 * userId, made when the line is built.
 */
package app.emergency2

import app.contacts.currentUser
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData

internal class LogSelfEmergency(
  private val manager: EmergencyManager,
  private val event: EmergencyEventData) : () -> Any {

  override fun invoke() = StringBuilder("isSelfEmergency ")
      .append(manager.userManager.currentUser.id != event.userId)
      .toString()
}
