package app.beacon3

import app.placement.BeaconPlacementAction
import java.util.SortedSet

class SelectionUpdateLambda(private val viewModel: BeaconPlacementViewModel) :
    (SortedSet<BeaconPlacementAction>) -> Unit {
    override fun invoke(allowedLevels: SortedSet<BeaconPlacementAction>) {
        // Throws if uiState holds null; the list keeps the set's sorted order.
        viewModel.uiState.value = viewModel.uiState.value!!.copy(
            availableActions = allowedLevels.toList()
        )
    }
}
