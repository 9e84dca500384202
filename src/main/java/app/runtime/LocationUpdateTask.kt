package app.runtime

import android.content.Context
import app.feature.DataSource
import app.feature.ItemAction
import app.log.AppLogger
import app.map5.MapFeature
import app.tour.map.SelectUserLogMessage
import app.model.User2
import app.monitoring.JsonValueParser
import app.monitoring.JsonValueReader
import app.signaling.logs.CallEventListener
import app.tour.map.LocationSelectAction as LocationUpdate

class LocationUpdateTask(val first: Any?, val second: Any?, val variant: Int) : ItemAction, JsonValueParser.ValueSupplier {
    override fun read(): Any? {
        val reader = second as JsonValueReader
        // Try each numeric form in turn until one succeeds
        val number: Number? = try {
            reader.nextNumber()
        } catch (e1: Exception) {
            try {
                reader.nextAlternateNumber()
            } catch (e2: Exception) {
                // If this last form also fails, its exception propagates; the earlier two are
                // discarded.
                reader.nextFallbackNumber()
            }
        }
        return number
    }

    /**
     * Variant 1 uses a CallEventListener and a DataSource; any other variant a
     * MapFeature and a User2.
     */
    override fun perform(context: Context) {
        when (variant) {
            1 -> {
                val listener = first as CallEventListener
                val source = second as DataSource
                val action = listener.usersAction()
                // A null user list gives null ids, not an empty list, and perform receives that
                // null.
                val userIds = source.getItems()?.map { it.id }
                action.perform(context, userIds)
            }
            else -> {
                val selectAction = first as MapFeature
                val mapFeature = selectAction.presenter()
                val user = second as User2
                val location = user.location
                val userId = user.id
                // Logged before the location check, so selections without a location are still
                // recorded.
                AppLogger.debug(SelectUserLogMessage(userId, location, mapFeature))
                if (location != null) {
                    val selected = mapFeature.userService.getContact(userId)
                    // Assigned even when the lookup returns null, which clears any earlier
                    // selection.
                    mapFeature.selectedUser = selected
                    if (selected != null) {
                        // Tracking is refreshed only if already enabled; selecting never turns it
                        // on.
                        if (mapFeature.trackingEnabled) {
                            mapFeature.setTrackingEnabled(true)
                        }
                        // Focus is set before the event is emitted, so it is in place when
                        // subscribers receive it.
                        mapFeature.userLocation = location
                        mapFeature.viewEvents.onNext(LocationUpdate(location, mapFeature))
                    }
                }
            }
        }
    }
}
