/*
 * Lazy log message listing the received emergency events, formatted only when invoked.
 */
package emergency2

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData

class SetEventsLog(private val events: List<EmergencyEventData>) : () -> String {

  override fun invoke(): String {
    return "setEvents: events=$events"
  }
}
