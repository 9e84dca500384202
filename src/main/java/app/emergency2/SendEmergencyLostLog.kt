/*
 * Builds the log line marking that sending the given emergency type stopped on connection loss.
 */
package app.emergency2

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType

internal class SendEmergencyLostLog(private val type: EmergencyEventType): () -> String {
    override fun invoke(): String = "<=sendEmergency $type stop due to connection lost"
}
