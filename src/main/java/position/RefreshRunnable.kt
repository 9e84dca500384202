package position

import qp.a_2

/**
 * Each run calls tracker.refresh(), the same work as ReloadRunnable.
 */
class RefreshRunnable(private val tracker: PositionTracker) : a_2 {
    override fun run() {
        tracker.refresh()
    }
}
