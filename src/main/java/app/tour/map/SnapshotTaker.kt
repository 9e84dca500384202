/*
 * Stateless map command that asks the map for a snapshot through takeSnapshot.
 */
package app.tour.map

import app.map7.MapActions

internal object SnapshotTaker : (MapActions) -> Unit {
    override fun invoke(actions: MapActions) = actions.takeSnapshot()
}
