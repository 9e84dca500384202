/*
 * Runs one of two deferred jobs chosen by kind: kind 0 unlocks an issue fragment's action
 * controller and reselects its issue, and any other kind may call a_2.b for an event with a
 * timestamp.
 */
package app.issuedetails

import io.sentry.okhttp.a_2
import app.data.Issue
import tracing.Timestamp

class DeferredAction(private val target: Any, private val payload: Any, private val kind: Int) : Runnable {
    override fun run() {
        // target and payload must match kind, or the casts throw ClassCastException.
        when (kind) {
            0 -> {
                val fragment = target as IssueDetailsFragment2
                val issue = payload as Issue
                val controller = fragment.actionController
                if (controller != null) {
                    controller.locked = false
                }
                controller?.selectItem(issue, issue.subject)
            }
            else -> {
                val event = target as a_2
                val timestamp = payload as Timestamp
                if (!event.h.get()) {
                    val allFinished = event.c.values.all { it.isFinished() }
                    // a_2.b runs when every entry in c is finished, or when e is null or
                    // unfinished.
                    if (!allFinished) {
                        val rootSpan = event.e
                        if (rootSpan != null && rootSpan.isFinished()) {
                            return
                        }
                    }
                    a_2.b(event, timestamp, null, 2)
                }
            }
        }
    }
}
