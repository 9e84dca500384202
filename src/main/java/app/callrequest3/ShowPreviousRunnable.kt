/*
 * An Action that moves target's binding.b back one child.
 */
package app.callrequest3

import functions.Action

class ShowPreviousRunnable(private val target: CallRequestView) : Action {
    override fun run() {
        target.binding.b.showPrevious()
    }
}
