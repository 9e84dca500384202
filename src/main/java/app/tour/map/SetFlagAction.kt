/*
 * Map command that enables or disables the compass according to flag.
 */
package app.tour.map

import app.map7.MapActions

internal class SetFlagAction(private val flag: Boolean) : (MapActions) -> Unit {
    override fun invoke(actions: MapActions) = actions.setCompassEnabled(flag)
}
