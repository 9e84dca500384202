package app.beacon3

import java.util.SortedSet

class SelectionUpdateLambda(private val viewModel: BeaconPlacementViewModel) :
    (SortedSet<Int>) -> Unit {
    override fun invoke(allowedLevels: SortedSet<Int>) {
        // Throws if _uiState holds null; the list keeps the set's sorted order.
        viewModel._uiState.value = viewModel._uiState.value!!.copy(
            availableActions = allowedLevels.toList()
        )
    }
}
