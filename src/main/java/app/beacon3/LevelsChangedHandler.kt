/*
 * Replaces the UI state's level list with the labels of the given levels, keeping the sorted set's
 * iteration order.
 */
package app.beacon3

import app.beacon.FixedBeaconLevelWrapper
import java.util.SortedSet

class LevelsChangedHandler(private val owner: BeaconPlacementViewModel) : (SortedSet<FixedBeaconLevelWrapper>) -> Unit {
    override fun invoke(availableLevels: SortedSet<FixedBeaconLevelWrapper>) {
        owner.uiState.value = owner.uiState.value!!.copy(availableLevels = availableLevels.map { it.toLabel() })
    }

}
