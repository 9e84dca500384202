/*
 * Runs one of two cleanups: kind 0 switches the reporter's connection-quality feature off and
 * resets lastPing, any other kind posts Finished to a call controller.
 */
package app.connectivity

import calls.CallController
import io.reactivex.functions.Action

// Action shared by two owners; kind selects which one runs
class DetailsRunnable(private val owner: Any, private val kind: Int) : Action {
    override fun run() {
        when (kind) {
            0 -> {
                // Owner must match kind, or this cast throws ClassCastException.
                val sender = owner as PatrolDetailsSender
                val host = sender.host
                host.pingStore.withFeature(ClearDetailsAction(host))
                host.lastPing = -1L
            }
            else -> {
                val controller = owner as CallController
                controller.events.post(CallController.Finished)
            }
        }
    }
}
