/*
 * Stateless map command that resets the map through resetMap.
 */
package app.tour.map

import app.map7.MapActions

internal object ResetViewAction : (MapActions) -> Unit {
    override fun invoke(mapActions: MapActions) = mapActions.resetMap()
}
