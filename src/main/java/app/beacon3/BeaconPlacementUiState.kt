/*
 * Immutable snapshot of the beacon placement screen. Handlers replace it through copy and change
 * only their own fields, so every field needs a default.
 */
package app.beacon3

import app.beacon.FixedBeacon
import app.beacon.FixedBeaconLevelWrapper
import app.placement.BeaconPlacementAction
import app.placement.PlacementConstants

/**
 * Defaults: editing and import are enabled, no import is running, and previous/next are disabled.
 */
data class BeaconPlacementUiState(
        val availableActions: List<BeaconPlacementAction> = emptyList(),
        val availableLevels: List<String> = emptyList(),
        val selectedLevel: FixedBeaconLevelWrapper = FixedBeaconLevelWrapper.EMPTY,
        val selectedBeacon: FixedBeacon = PlacementConstants.EMPTY_BEACON,
        val editEnabled: Boolean = true,
        val importButtonEnabled: Boolean = true,
        val importingInProgress: Boolean = false,
        val selectedBeaconWasChanged: Boolean = false,
        val previousEnabled: Boolean = false,
        val nextEnabled: Boolean = false
)
