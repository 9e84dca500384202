/*
 * Stateless map command, kept as a single shared object, that removes the markers through
 * clearMarkers.
 */
package app.tour.map

import app.map7.MapActions

internal object ClearGuardsAction : (MapActions) -> Unit {
    override fun invoke(p1: MapActions) = p1.clearMarkers()
}
