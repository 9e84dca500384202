package app.beacon3

class HideOverlayRunnable(
    private val viewModel: BeaconPlacementViewModel
) : qp.a_2 {

    /**
     * Hides the overlay, then recomputes the actions with the busy flag cleared.
     */
    override fun run() {
        viewModel.isOverlayVisible.value = false
        viewModel.onFinishAction()
    }

}
