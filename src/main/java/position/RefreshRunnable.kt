/*
 * Wraps tracker.refresh() in an RxJava Action so a stream callback can run it.
 */
package position

import io.reactivex.functions.Action

class RefreshRunnable(private val tracker: PositionTracker) : Action {
    override fun run() {
        tracker.refresh()
    }
}
