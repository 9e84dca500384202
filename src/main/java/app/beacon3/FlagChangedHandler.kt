/*
 * Mirrors the import-in-progress flag into the view model's UI state.
 */
package app.beacon3

class FlagChangedHandler(private val owner: BeaconPlacementViewModel) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        owner.uiState.value = owner.uiState.value!!.copy(importingInProgress = enabled)
    }

}
