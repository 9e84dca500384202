package app.route

import android.location.Location
import map.presenter.MapState

/** On each tick, the own location to follow: the user's last location, or an empty one. */
class TickLocationMapper(private val state: MapState) : (Long) -> Location {
    override fun invoke(tick: Long): Location = state.currentUser.location ?: Location("")
}
