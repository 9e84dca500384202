/*
 * Builds the log line marking the start of sending the given emergency type.
 */
package app.emergency2

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType

internal class SendEmergencyStartLog(private val type: EmergencyEventType): () -> String {
    override fun invoke() = "=>sendEmergency $type start"
}
