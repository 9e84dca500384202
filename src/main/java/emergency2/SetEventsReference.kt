/*
 * Turns received emergency event data into display rows for the view model, publishes them, and
 * keeps a selection that points into the new list. Events whose user is not a known contact are
 * dropped. An empty result turns listening off instead.
 */
package emergency2

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import app.log.AppLogger

class SetEventsReference(
    private val receiver: EmergencyViewModel,
) : (List<EmergencyEventData>) -> Unit {
    override fun invoke(events: List<EmergencyEventData>) =
        with(receiver) {
        AppLogger.warning { "updateEvents in setEvents -> events:$events" }
        val list = ArrayList<IncomingEmergencyData>()

        events.forEach { eventData ->
            val user = userManager.getContact(eventData.userId ?: -1)

            // An event is skipped when no contact is found, and a null userId is looked up as -1.
            user?.let {
                val current = userManager.getSelected()

                val id = eventData.id

                val channel = user.channel

                val urgent = channel?.urgent ?: false

                // An urgent channel shows only its name. Otherwise the title is the channel name,
                // a space, and the user name, for example "Ops Ann". A null channel gives an empty
                // name part.
                val title = if (urgent) channel?.name ?: "" else "${channel?.name ?: ""} ${user.name}"
                val icon = EmergencyEventMapper.iconFor(eventData.type)
                // The location is kept only when both coordinates are non-zero. For example, a
                // latitude of 0.0 gives null.
                val location = eventData.gps.takeIf { it.lat != 0.0 && it.lon != 0.0 }
                // This is 2 when both the event's user and the current selected user are active,
                // and 1 otherwise.
                val actives = if (user.active && current.active) 2 else 1

                list.add(IncomingEmergencyData(
                    eventId = id,
                    title = title,
                    iconRes = icon,
                    location = location,
                    type = actives,
                    sessionId = user.level,
                    channel = channel,
                    eventType = eventData.type,
                    floor = eventData.floor
                ))
            }
        }

        if (list.isNotEmpty()) {
            eventsLiveData.value = list.toList()

            // On the first fill, the event matching eventDataId is chosen, or the first event if
            // none matches.
            if (selectedEventLive.value == null) {
                val event = list.firstOrNull { it.eventId == eventDataId } ?: list.first()
                selectEvent(event)
            }

            // If the current selection is not in the new list by ==, the last event is selected.
            if (list.none { it == selectedEventLive.value }) {
                val event = list.last()
                selectEvent(event)
            }
        } else {
            // The events live data keeps its previous value here.
            listeningEnabledLive.value = false
        }
    }
}
