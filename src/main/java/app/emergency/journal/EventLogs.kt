package app.emergency.journal

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData

object EventsUpdateLog : () -> String {
    override fun invoke() = "showEmergencyEvents"
}

class EventLog(private val data: EmergencyEventData) : () -> String {
    override fun invoke() = "event id=${data.id} type=${data.type} active=${data.active} createdAt=${data.createdAt}"
}

/** The journal lists the newest event first. */
class EventComparator : Comparator<EmergencyEventData> {
    override fun compare(a: EmergencyEventData, b: EmergencyEventData) = b.createdAt.compareTo(a.createdAt)
}
