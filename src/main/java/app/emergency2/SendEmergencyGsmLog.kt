/*
 * Builds a send log line carrying the emergency type and the isGsmCall flag it was given.
 */
package app.emergency2

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType

internal class SendEmergencyGsmLog(private val type: EmergencyEventType, private val isGsmCall: Boolean): () -> String {
    override fun invoke(): String = "sendEmergency type=$type isGsmCall=$isGsmCall"
}
