/*
 * Builds the log line saying the emergency dispatcher is throttling events, naming the event type
 * through its toString.
 */
package app.emergency2

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType

internal class LogEventThrottled(private val type: EmergencyEventType) : () -> Any {

  override fun invoke() = StringBuilder("emergencyDispatcher: throttling events: ").append(type).toString()
}
