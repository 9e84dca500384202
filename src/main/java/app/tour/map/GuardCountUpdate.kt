/*
 * Map command that passes the stored tour, point id and task count to moveCamera.
 */
package app.tour.map

import app.pelletia.WelsaFen
import app.map7.MapActions

internal class GuardCountUpdate(
        private val tour: WelsaFen,
        private val pointId: Int,
        private val count: Int
) : (MapActions) -> Unit {
    override fun invoke(p1: MapActions) = p1.moveCamera(tour, pointId, count)
}
