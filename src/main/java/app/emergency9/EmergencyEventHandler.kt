/*
 * Handles one incoming emergency event for EmergencyManager. It first updates the sender contact's
 * flag, then either forwards the event to emergencyEvents or parks it in cachedEvents until the
 * contact is known. Events from unknown senders are cached when active is true or null. When
 * active is false, the newest cached event with the same id is removed instead, and the event is
 * also emitted only if it is a battery warning.
 */
package app.emergency9

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import app.contacts.ContactStore
import java.util.Objects
import app.model.User2

class EmergencyEventHandler(private val owner: EmergencyManager) : (EmergencyEventData) -> Unit {
    override fun invoke(data: EmergencyEventData) {
        Objects.requireNonNull(owner)
        val calriRenActive: Boolean
        // The flag is true only for an active yellow alarm. Any other event for the same contact
        // clears it, and a null active counts as inactive.
        if (data.active == true && data.type == EmergencyEventType.YELLOW_ALARM) {
            calriRenActive = true
        } else {
            calriRenActive = false
        }

        val store: ContactStore = owner.userManager.value
        val userId = data.userId
        val missingId = -1
        // A null userId is looked up as -1, both here and in the hasContact check below.
        val contact: User2? = store.getContact(
            if (userId != null) {
                userId
            } else {
                -1
            }
        )
        if (contact != null) {
            contact.hasCalriRen = calriRenActive
        }
        val currentStore: ContactStore = owner.userManager.value
        val currentUserId = data.userId
        if (!currentStore.hasContact(
                if (currentUserId != null) {
                    currentUserId
                } else {
                    missingId
                }
            )
        ) {
            if (data.active == false) {
                val events: MutableList<EmergencyEventData> = owner.cachedEvents
                val iterator = events.listIterator(events.size)
                var match: EmergencyEventData? = null
                // Searches from the end so that the most recently cached event with the same id is
                // the one removed.
                while (iterator.hasPrevious()) {
                    val candidate: EmergencyEventData = iterator.previous()
                    if (candidate.id == data.id) {
                        match = candidate
                        break
                    }
                }
                if (match != null) {
                    owner.cachedEvents.remove(match)
                }

                if (data.type == EmergencyEventType.BATTERY_WARNING) {
                    owner.emergencyEvents.onNext(data)
                }
            } else {
                owner.cachedEvents.add(data)
            }
        } else {
            owner.emergencyEvents.onNext(data)
        }
    }
}
