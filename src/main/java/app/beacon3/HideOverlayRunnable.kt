/*
 * Action that hides the overlay and then calls onFinishAction to end the action.
 */
package app.beacon3

import io.reactivex.functions.Action

class HideOverlayRunnable(
    private val viewModel: BeaconPlacementViewModel
) : Action {

    override fun run() {
        viewModel.isOverlayVisible.value = false
        viewModel.onFinishAction()
    }

}
