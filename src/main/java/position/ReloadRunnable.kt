/*
 * An RxJava Action that runs tracker.refresh(), the same call RefreshRunnable makes.
 */
package position

import io.reactivex.functions.Action

class ReloadRunnable(private val tracker: PositionTracker) : Action {
    override fun run() {
        tracker.refresh()
    }
}
