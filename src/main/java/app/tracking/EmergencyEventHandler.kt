/*
 * Applies an incoming SOS event to the matching contact. It sets the contact's emergency flag and
 * builds a Location from the event's GPS point and time, putting the floor in the extras when one
 * is present. It then stores the user in the presenter's map and tells the listener. Non-SOS
 * events and unknown users change nothing.
 */
package app.tracking

import android.location.Location
import android.os.Bundle
import app.model.User2
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType

class EmergencyEventHandler(val presenter: UserTrackingPresenter) :
    (EmergencyEventData) -> Unit {
    override fun invoke(p: EmergencyEventData) {
        if (p.type != EmergencyEventType.SOS) return
        var user: User2? = null
        val userId = p.userId
        // The id is converted with toInt for the contact lookup; no store or no contact means the
        // event is dropped.
        if (userId != null) user = presenter.userRepo?.getContact(userId.toInt())
        if (user != null) {
            // A missing active flag counts as false and clears the emergency.
            user.emergencyActive = p.active ?: false
            val location = Location("")
            location.latitude = p.gps.lat
            location.longitude = p.gps.lon
            location.time = p.createdAt.time
            val f = p.floor
            if (f != null) {
                val floor = f.toInt()
                // Existing extras are kept and the floor is added to them; a new Location has
                // none, so a fresh Bundle is made.
                val extras = location.extras ?: Bundle()
                extras.putInt("floor", floor)
                location.extras = extras
            }
            user.location = location
            // put also starts tracking users that were not in the map yet, whereas onUserUpdate
            // ignores unknown ids.
            presenter.usersById.put(user.id, user)
            presenter.listener.onUserUpdated(user, presenter.resolveStatus(user))
        }
    }
}
