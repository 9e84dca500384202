package app.emergency.codes

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType

/**
 * A sensor emergency with the code its confirmation dialog returned: 100 raises the alarm, 200
 * means the user reacted in time.
 */
data class EmergencyEvent2(val code: Int, val eventType: EmergencyEventType)
