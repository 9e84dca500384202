/*
 * Event callback that ignores each EmergencyEventData it receives.
 */
package app.emergency9

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData

object NoOpEventConsumer : (EmergencyEventData) -> Unit {
    override fun invoke(data: EmergencyEventData) {
    }
}
