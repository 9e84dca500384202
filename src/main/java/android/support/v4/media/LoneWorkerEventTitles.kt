// Not the support library's code: the lone-worker messages' event titles. A
// message starts with its event's four-letter code (app.codes.EventCodeMapper), shown as its title.
package android.support.v4.media

import app.codes.EventCodeMapper
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import emergency2.EmergencyEventMapper

object LoneWorkerEventTitles {
    /** The title (string resource) of the event kind. */
    @JvmStatic
    fun a(type: EmergencyEventType): Int = EmergencyEventMapper.labelResFor(type)

    object EventTypes {
        /** The event kinds by EventCodeMapper's ids (index 0 unused; 1 = the default, an SOS). */
        private val types = arrayOf(
            EmergencyEventType.SOS, EmergencyEventType.SOS, EmergencyEventType.EMAIL, EmergencyEventType.SOS,
            EmergencyEventType.SOS, EmergencyEventType.DRADAVO, EmergencyEventType.MOVEMENT,
            EmergencyEventType.PERIODIC_CHECK, EmergencyEventType.FALL, EmergencyEventType.BATTERY_WARNING,
            EmergencyEventType.BATTERY_ALARM, EmergencyEventType.DISCONNECT, EmergencyEventType.ZONE_STAY_TIME_ELAPSED,
            EmergencyEventType.ZONE_PASSING_IN, EmergencyEventType.ZONE_PASSING_OUT, EmergencyEventType.CONNECT,
            EmergencyEventType.ZONE_EMPTY, EmergencyEventType.YELLOW_ALARM, EmergencyEventType.FALL
        )

        /** The event kind of a four-letter code. */
        @JvmStatic
        fun a(code: String?): EmergencyEventType = types[EventCodeMapper().codeToId(code)]
    }
}
