/*
 * Map command that shows or hides the scale according to b2.
 */
package app.tour.map

import app.map7.MapActions

internal class SetBooleanAction(private val b2: Boolean) : (MapActions) -> Unit {
    override fun invoke(actions: MapActions) = actions.setScaleVisible(b2)
}
