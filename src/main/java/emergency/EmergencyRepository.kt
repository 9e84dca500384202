package emergency

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties

/**
 * Sends the user's own emergency to the server and, for panic calls, by GSM call or SMS
 * (EmergencySender). Inside an LWP session only the type is known; outside it the user's LWP
 * properties decide the panic-call path.
 */
interface EmergencyRepository {
    fun startInsideEmergency(type: EmergencyEventType)
    fun startComplexOutsideEmergency(type: EmergencyEventType, properties: LwpUserProperties?)
    fun startComplexEmergencyOnline(type: EmergencyEventType, properties: LwpUserProperties?)
    fun sendOutsideOnline(type: EmergencyEventType, lwpUserProperties: LwpUserProperties)
    fun stopEmergency()
    fun stop()
}

/** EmergencySender's name for the same contract. */
typealias CheckBoxClickListener = EmergencyRepository
