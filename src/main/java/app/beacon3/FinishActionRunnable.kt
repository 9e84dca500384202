/*
 * Completion action of the unplace request that hands control back to onFinishAction.
 */
package app.beacon3

import io.reactivex.functions.Action

class FinishActionRunnable(private val vm: BeaconPlacementViewModel) : Action {
    override fun run() = vm.onFinishAction()
}
