package app.beacon3

/**
 * Finishing action of the remove completable. It clears the busy flag.
 */
class FinishActionRunnable(private val vm: BeaconPlacementViewModel) : qp.a_2 {
    override fun run() = vm.onFinishAction()
}
