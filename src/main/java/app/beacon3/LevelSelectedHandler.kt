/*
 * Stores the selected level in the UI state and leaves the level list and all other fields
 * unchanged.
 */
package app.beacon3

import app.beacon.FixedBeaconLevelWrapper

class LevelSelectedHandler(private val owner: BeaconPlacementViewModel) : (FixedBeaconLevelWrapper) -> Unit {
    override fun invoke(level: FixedBeaconLevelWrapper) {
        owner.uiState.value = owner.uiState.value!!.copy(selectedLevel = level)
    }

}
