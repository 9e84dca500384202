/*
 * Builds, on request, a log line that embeds the given UI state's toString.
 */
package beacon.placement

import app.beacon3.BeaconPlacementUiState

class UiStateLogLambda(
    private val uiState: BeaconPlacementUiState,
) : () -> String {
    override fun invoke(): String {
        return "subscribeToDataUpdates: uiState=$uiState"
    }
}
