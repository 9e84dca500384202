/*
 * Builds the processSendingEmergency log line from the event type and the manager's
 * local-emergency setting, read when the line is built.
 */
package app.emergency2

import android.content.Context
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType

class ProcessSendingEmergencyLog(
    private val type: EmergencyEventType,
    private val controller: EmergencyManager,
    private val context: Context
) : () -> String {
    override fun invoke(): String = buildString {
        append("processSendingEmergency")
        append(" type=").append(type)
        append(" local=").append(controller.settings.isLocalEmergency())
        // The context appears through its toString.
        append(" context=").append(context)
    }
}
