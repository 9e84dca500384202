/*
 * Builds a send log line naming the emergency type, without the start or stop markers.
 */
package app.emergency2

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType

internal class SendEmergencyTypeLog(private val type: EmergencyEventType): () -> String {
    override fun invoke(): String = "sendEmergency type=$type"
}
