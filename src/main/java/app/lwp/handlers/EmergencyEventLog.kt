/*
 * Builds the log line for sending an emergency, with the event's type as text.
 */
package app.lwp.handlers

import emergency.EmergencyEvent2

class EmergencyEventLog(
    private val event: EmergencyEvent2
) : () -> String {

    override fun invoke(): String =
        "setEmergencyListener sendEmergency eventType=" +
            event.eventType.toString()
}
