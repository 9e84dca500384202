/*
 * Stateless map command that refreshes the map through refreshMap.
 */
package app.tour.map

import app.map7.MapActions

internal object StopAction : (MapActions) -> Unit {
    override fun invoke(mapActions: MapActions) = mapActions.refreshMap()
}
