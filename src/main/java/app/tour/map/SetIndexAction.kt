/*
 * Map command that passes the stored index to setMapLevel.
 */
package app.tour.map

import app.map7.MapActions

internal class SetIndexAction(
        private val index: Int
) : (MapActions) -> Unit {
    override fun invoke(p1: MapActions) = p1.setMapLevel(index)
}
