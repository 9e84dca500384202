/*
 * Releases cached emergency events whose sender is now a known contact. Each such event leaves
 * cachedEvents and goes to emergencyEvents, in cache order, while events with unknown senders stay
 * cached.
 */
package app.emergency9

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import app.model.Channel2

class PendingEventFlusher(private val owner: EmergencyManager) : (Channel2) -> Unit {
    override fun invoke(channel: Channel2) {
        // The loop iterates over a copy, so removing items from cachedEvents inside it does not
        // disturb the iteration.
        val iterator = ArrayList<EmergencyEventData>(owner.cachedEvents).iterator()
        while (iterator.hasNext()) {
            val event = iterator.next()
            val store = owner.userManager.value
            val userId = if (event.userId != null) {
                event.userId
            } else {
                -1
            }
            if (store.hasContact(userId)) {
                owner.cachedEvents.remove(event)
                owner.emergencyEvents.onNext(event)
            }
        }
    }
}
